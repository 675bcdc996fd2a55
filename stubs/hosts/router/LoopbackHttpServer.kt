package router

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

/**
 * Stand-in plumbing (test side): the smallest HTTP/1.1 server on 127.0.0.1, plain or TLS, one
 * request per connection. Written by hand because the JDK's server rewrites header names
 * ("Set-cookie"), and the app looks up "Set-Cookie" by its exact spelling.
 */
class LoopbackHttpServer(
    private val port: Int,
    private val tls: SSLContext?,
    private val handler: (Request) -> Response
) {
    class Request(val method: String, val path: String, val query: String, val headers: Map<String, String>, val body: String) {
        fun header(name: String): String? = headers[name.lowercase()]

        /** Query values by name; "+" stays "+" (the app sends raw Base64 in the query). */
        fun params(name: String): List<String> = form(query).filter { it.first == name }.map { it.second }
    }

    class Response(val code: Int, val body: String, val contentType: String = "application/json", val headers: List<Pair<String, String>> = emptyList())

    private var socket: ServerSocket? = null
    private var pool: ExecutorService? = null

    fun start() {
        val server = tls?.serverSocketFactory?.createServerSocket() ?: ServerSocket()
        server.reuseAddress = true
        server.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
        val workers = Executors.newCachedThreadPool { r -> Thread(r, "stand-in :$port").apply { isDaemon = true } }
        socket = server
        pool = workers
        workers.execute {
            while (!server.isClosed) {
                val client = try { server.accept() } catch (e: IOException) { break }
                workers.execute { serve(client) }
            }
        }
    }

    fun stop() {
        socket?.close()
        pool?.shutdownNow()
        // The port is freed only once the accepting thread has left accept(), so a restart can bind it.
        pool?.awaitTermination(5, TimeUnit.SECONDS)
        socket = null
        pool = null
    }

    private fun serve(client: Socket) = client.use {
        try {
            client.soTimeout = 20_000
            val input = BufferedInputStream(client.getInputStream())
            val line = readLine(input) ?: return
            val headers = HashMap<String, String>()
            while (true) {
                val header = readLine(input) ?: return
                if (header.isEmpty()) break
                headers[header.substringBefore(':').trim().lowercase()] = header.substringAfter(':').trim()
            }
            val body = ByteArray(headers["content-length"]?.toIntOrNull() ?: 0)
            var read = 0
            while (read < body.size) {
                val n = input.read(body, read, body.size - read)
                if (n < 0) break
                read += n
            }
            val parts = line.split(' ')
            val target = parts.getOrElse(1) { "/" }
            val request = Request(parts[0], target.substringBefore('?'), target.substringAfter('?', ""), headers, String(body, Charsets.UTF_8))
            val response = try { handler(request) } catch (e: Exception) { Response(500, "") }
            val bytes = response.body.toByteArray(Charsets.UTF_8)
            val head = StringBuilder("HTTP/1.1 ${response.code} ${if (response.code < 400) "OK" else "Error"}\r\n")
                .append("Content-Type: ${response.contentType}\r\n")
                .append("Content-Length: ${bytes.size}\r\n")
                .append("Connection: close\r\n")
            response.headers.forEach { head.append("${it.first}: ${it.second}\r\n") }
            val out = client.getOutputStream()
            out.write(head.append("\r\n").toString().toByteArray(Charsets.ISO_8859_1))
            out.write(bytes)
            out.flush()
        } catch (e: IOException) {
            // the peer went away or refused the handshake: nothing to answer
        }
    }

    private fun readLine(input: InputStream): String? {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return if (line.size() == 0) null else line.toString("ISO-8859-1")
            if (b == '\n'.code) return line.toString("ISO-8859-1").trimEnd('\r')
            line.write(b)
        }
    }

    companion object {
        /** Splits "a=1&b=2" into pairs, decoding %XX but keeping "+" (raw Base64 is sent unescaped). */
        fun form(text: String): List<Pair<String, String>> = text.split('&').filter { it.isNotEmpty() }.map {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        }

        fun decode(text: String): String = java.net.URLDecoder.decode(text.replace("+", "%2B"), "UTF-8")
    }
}
