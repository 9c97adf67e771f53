/*
 * Runs an external program directly, without a shell, and returns everything it printed. Standard
 * error is merged into standard output, and all output is read before the exit status is checked.
 * A non-zero exit becomes an IOException that carries the output.
 */
package org.example;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 运行外部程序.
 */
public class CommandUtil {

	/**
	 * <p>Description:
	 * 	不经过shell直接运行命令，等待其结束并返回其输出.
	 * @param command 程序名及其参数
	 * @return 命令输出（标准输出与标准错误）
	 * @throws IOException 无法启动、被中断或以非零状态结束
	 */
	public static String run(String[] command) throws IOException {

		ProcessBuilder pb = new ProcessBuilder(command);
		// With both streams merged, one reader drains everything, so the child never blocks
		// writing to an unread error pipe.
		pb.redirectErrorStream(true);
		Process process = pb.start();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = process.getInputStream()) {
			// The output is read to end-of-stream before waitFor; waiting first could hang once
			// the child fills the pipe buffer.
			in.transferTo(out);
		}

		int status;
		try {
			status = process.waitFor();
		} catch (InterruptedException e) {
			// Setting the interrupt flag again keeps the interruption visible to callers after it
			// is wrapped in an IOException.
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted: " + String.join(" ", command), e);
		}
		String result = out.toString();
		if (status != 0) {
			throw new IOException(String.join(" ", command) + " exited with status " + status + "\n" + result);
		}
		return result;
	}
}
