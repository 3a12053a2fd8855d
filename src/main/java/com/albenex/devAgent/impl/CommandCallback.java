package com.albenex.devAgent.impl;

import com.albenex.devAgent.impl.dto.ExternalAgentCommandResponseDto;

/**
 * Completes one server command; the response goes out with the next status.
 */
interface CommandCallback {
  ExternalAgentCommandResponseDto getResponse();

  void complete(boolean success);
}
