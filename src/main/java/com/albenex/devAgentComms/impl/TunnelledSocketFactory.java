package com.albenex.devAgentComms.impl;

interface TunnelledSocketFactory {
	TunnelledSocket openTunnelledSocket();
}
