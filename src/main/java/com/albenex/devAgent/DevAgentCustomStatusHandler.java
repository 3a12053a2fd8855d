package com.albenex.devAgent;

import com.albenex.devAgent.impl.dto.ExternalAgentDeviceDto;

public interface DevAgentCustomStatusHandler {
  ExternalAgentDeviceDto createDto();

  Object createCustomStatus();

  boolean haveFieldsChanged(Object oldStatus, Object newStatus);

  void copyStatusToDto(ExternalAgentDeviceDto dto, Object oldStatus, Object newStatus);
}
