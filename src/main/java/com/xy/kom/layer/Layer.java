package com.xy.kom.layer;

import com.xy.kom.scenes.SmartEntity;

/**
 * Base of the dialogs and widgets: an entity that is also a touch area, whose attachChild detaches
 * the child from any earlier parent first (SmartEntity).
 */
public class Layer extends SmartEntity {
}
