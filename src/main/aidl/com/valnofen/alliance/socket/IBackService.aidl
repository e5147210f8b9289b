// 聊天后台服务的远程接口：向聊天服务器发一行消息
package com.valnofen.alliance.socket;

interface IBackService {
    boolean sendMessage(String message);
}
