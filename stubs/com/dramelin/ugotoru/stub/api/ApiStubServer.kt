// Stand-in for the app's API server (https://functions.example/v1/) and for YouTube's get_video_info, which can't be had here.
package com.dramelin.ugotoru.stub.api

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * A small HTTP server on 127.0.0.1 (ephemeral port) that answers what the app asks of its API:
 * - `POST /v1/register` (form fields `code`, `course`, header `Authorization: Bearer <token>`):
 *   checks the code and course against [courses] and [codes]; a code is good for one registration.
 *   Replies `{"code":"ok","course":{...}}`, or `{"code":"error","message":...}` with the messages the
 *   app knows ("invalid course or code", "course not found", "code not found", "code already used").
 * - `GET /v1/a/purchase/{token}`: always refuses (HTTP 403): it is a licence server, and none is here.
 * - `GET /get_video_info?video_id=...`: the stream lookup of external YouTube links, answered from
 *   [streams] (video id to mp4 URL) in the form-encoded `player_response` shape the app parses.
 *
 * [install] points the app at it through the system properties `ugotoru.api.url` (read by
 * App.apiService) and `ugotoru.youtube.url` (read by DeepLinkViewModel).
 */
class ApiStubServer(
    /** Course id to the course document returned on success (e.g. `name`, `localization`). */
    private val courses: Map<String, Map<String, Any?>>,
    /** Registration code to the course id it opens. */
    private val codes: Map<String, String>,
    /** YouTube video id to the mp4 stream URL. */
    private val streams: Map<String, String> = emptyMap()
) {
    private val gson = Gson()
    private val usedCodes = mutableSetOf<String>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Requests received, as "METHOD path", for whoever runs it. */
    val requests: MutableList<String> = mutableListOf()

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    val port: Int get() = server.address.port

    /** The API base URL, in the form App.apiService expects. */
    val apiUrl: String get() = "http://127.0.0.1:$port/v1/"

    /** The base URL of the stream lookup. */
    val youtubeUrl: String get() = "http://127.0.0.1:$port"

    fun start(): ApiStubServer = apply { server.start() }

    /** Starts the server and points the app's settings at it. */
    fun install(): ApiStubServer = apply {
        start()
        System.setProperty("ugotoru.api.url", apiUrl)
        System.setProperty("ugotoru.youtube.url", youtubeUrl)
    }

    fun stop() {
        server.stop(0)
        System.clearProperty("ugotoru.api.url")
        System.clearProperty("ugotoru.youtube.url")
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        synchronized(requests) { requests.add("$method $path") }
        when {
            method == "POST" && path == "/v1/register" -> register(exchange)
            method == "GET" && path.startsWith("/v1/a/purchase/") ->
                reply(exchange, 403, json(mapOf("code" to 403, "error" to "purchase verification refused")))
            method == "GET" && path == "/get_video_info" -> videoInfo(exchange)
            else -> reply(exchange, 404, json(mapOf("code" to "error", "message" to "not found")))
        }
    }

    private fun register(exchange: HttpExchange) {
        val auth = exchange.requestHeaders.getFirst("Authorization")
        if (auth == null || !auth.startsWith("Bearer ") || auth.length <= "Bearer ".length) {
            reply(exchange, 401, json(mapOf("code" to "error", "message" to "unauthorized")))
            return
        }
        val form = parseForm(String(exchange.requestBody.readBytes(), Charsets.UTF_8))
        val code = form["code"] ?: ""
        val course = form["course"] ?: ""
        val result: Map<String, Any?> = synchronized(usedCodes) {
            when {
                code.isEmpty() || course.isEmpty() -> refusal("invalid course or code")
                course !in courses -> refusal("course not found")
                codes[code] != course -> refusal("code not found")
                code in usedCodes -> refusal("code already used")
                else -> {
                    usedCodes.add(code)
                    mapOf("code" to "ok", "course" to courses[course])
                }
            }
        }
        reply(exchange, 200, json(result))
    }

    private fun refusal(message: String): Map<String, Any?> = mapOf("code" to "error", "message" to message)

    private fun videoInfo(exchange: HttpExchange) {
        val query = parseForm(exchange.requestURI.rawQuery ?: "")
        val url = streams[query["video_id"]]
        val body = if (url == null) {
            "status=fail&errorcode=150&reason=" + URLEncoder.encode("video unavailable", "UTF-8")
        } else {
            val playerResponse = mapOf(
                "streamingData" to mapOf(
                    "adaptiveFormats" to listOf(
                        mapOf("mimeType" to "video/mp4; codecs=\"avc1.4d401f\"", "quality" to "hd720", "url" to url)
                    )
                )
            )
            "status=ok&player_response=" + URLEncoder.encode(json(playerResponse), "UTF-8")
        }
        reply(exchange, 200, body, "application/x-www-form-urlencoded")
    }

    private fun parseForm(text: String): Map<String, String> =
        text.split("&").filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }

    private fun json(value: Any): String = gson.toJson(value)

    private fun reply(exchange: HttpExchange, status: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
