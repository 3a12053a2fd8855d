/*
 * Empty implementation of DevAgentDeviceCustomInfo that adds no fields or methods.
 */
package com.lorrevel.devagent;

import com.albenex.devAgent.DevAgentDeviceCustomInfo;

public class AAIDevAgentCustomInfo implements DevAgentDeviceCustomInfo
{
}
