/*
 * Reports the progress of one SFTP transfer to an SSH output stream through SshUtils, as JSch
 * calls init once, count for each chunk and end once. The byte counters belong to the instance, so
 * one monitor serves a single file. Elapsed time runs from construction, and end fails the
 * transfer by throwing when the counted bytes differ from the announced total.
 */
package br.com.pelveria.util;

import com.jcraft.jsch.SftpProgressMonitor;

import java.io.File;
import java.io.OutputStream;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

class ProgressScpMonitor implements SftpProgressMonitor {
    private OutputStream outputStreamSsh;
    private final String ip;
    private final LocalTime timeStart;
	private String arquivo;
	private long transferedBytes = 0;
	private long totalBytes = 0;
	private int lastPercentPrint = 0;

	public ProgressScpMonitor(String ip, OutputStream outputStreamSsh) {
		this.ip = ip;
		this.timeStart = LocalTime.now();
		this.outputStreamSsh = outputStreamSsh;
    }

	@Override
    public void init(int op, String arquivo, String dest, long totalBytes) {
		this.totalBytes = totalBytes;
		// Keeps only the name after the last File.separator, so "/tmp/a.zip" becomes "a.zip" where
		// the separator is '/'; every later message uses this name.
		arquivo = arquivo.contains(File.separator) ? arquivo.substring(arquivo.lastIndexOf(File.separator) + 1) : arquivo;
		this.arquivo = arquivo;
		SshUtils.addOutputStream(getInfoIpArquivo() + " - Iniciando Transferência", this.outputStreamSsh);
		SshUtils.addOutputStream(getInfoIpArquivo() + " - Tamanho Total: " + calculaMegaBytes(totalBytes) + " MB", this.outputStreamSsh);
	}

    @Override
    public boolean count(long bytes) {
		transferedBytes = transferedBytes + bytes;
        // Percent is truncated, so 1,990 of 2,000 bytes gives 99; a line is written only when it
        // rises above the last value.
        double progress = ((double) transferedBytes / totalBytes) * 100;
        int percent = (int) progress;
        if (percent > this.lastPercentPrint) SshUtils.addProgress(getInfoIpArquivo() + " - Progresso: " + NumberUtils.formatInteger(percent) + "% Transferindo: " + calculaMegaBytes(transferedBytes) + " MB de " + calculaMegaBytes(totalBytes)+ " MB ", this.outputStreamSsh);
		this.lastPercentPrint = percent;
        // Returning true tells JSch to keep transferring.
        return true;
    }
 
    @Override
    public void end() {
        double progress = ((double) transferedBytes / totalBytes) * 100;
		int percent = (int) progress;
		SshUtils.addProgress(getInfoIpArquivo() + " - Progresso: " + NumberUtils.formatInteger(percent) + "% Transferindo: " + calculaMegaBytes(transferedBytes) + " MB de " + calculaMegaBytes(totalBytes)+ " MB", this.outputStreamSsh);
		SshUtils.addOutputStream(getInfoIpArquivo() + " - Tempo Total Transferência: " + ChronoUnit.SECONDS.between(this.timeStart, LocalTime.now()) + " Segundo(s)", this.outputStreamSsh);
		if (isTransferSuccess()) {
			SshUtils.addOutputStream(getInfoIpArquivo() + " - Transferência Concluída com Sucesso!", this.outputStreamSsh);
		} else {
			// The error line is written before throwing, so the stream records the failure even
			// though the exception ends the call.
			String messageErro = getInfoIpArquivo() + " - Transferência Concluída com ERRO!";
			SshUtils.addOutputStream(messageErro, this.outputStreamSsh);
			throw new RuntimeException(messageErro);
		}
	}

	private boolean isTransferSuccess() { return this.transferedBytes == this.totalBytes; }
	private String getInfoIpArquivo() { return "IP: " + this.ip +  " Arquivo: " + this.arquivo; }

	/**
	 * Integer division truncates twice, so 5,000,000 bytes reports 4 MB and anything under
	 * 1,048,576 bytes reports 0.
	 */
	private static long calculaMegaBytes(long totalBytes) {
		return totalBytes / 1024 / 1024;
	}
}
