package com.albenex.devAgent;

import java.util.List;

public interface DevAgentAttachmentListener {
  void setAttachment(List<String> attached, List<String> detached);
}
