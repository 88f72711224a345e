package br.com.pelveria.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;

/**
 * Classe utilitária para trabalhar com comandos bash
 */
public final class BashUtils {

    /**
     * Construtor privado, não é necessário instanciar a classe
     */
    private BashUtils() {}

    /**
     * Executa um comando bash em uma lista
     * @param comandos comandos
     * @param resultado conteudo do resultado da execução
     * @return código da execução
     */
    public static int execute(final Collection<String> comandos, final OutputStream resultado) {
        comandos.forEach(LogUtils::generate);
        // Joining with " && " makes each command run only if the previous one exited with 0, so
        // the chain stops at the first failure.
        String comandFinal = String.join(" && ", comandos);
        return executeCommands(comandFinal, resultado);
    }

    /**
     * Executa um comando bash em um vetor
     * @param comandos comandos
     * @param resultado conteudo do resultado da execução
     * @return código da execução
     */
    public static int execute(final String[] comandos, final OutputStream resultado) {
        Arrays.stream(comandos).forEach(LogUtils::generate);
        String comandFinal = String.join(" && ", comandos);
        return executeCommands(comandFinal, resultado);
    }

    /**
     * Executa os comandos informados no shell do sistema operacional
     * @param commands comandos
     * @param outputStreamSsh objeto de resultado
     * @return código de resposta
     */
    private static int executeCommands(final String commands, final OutputStream outputStreamSsh) {
        try {
            // The whole joined line goes to the shell as one argument after /c or -c, so quoting
            // and operators are parsed by the shell.
            String cmdLine = OperationSystemUtils.isWindows()? "cmd.exe" : "/bin/bash";
            String parameter = OperationSystemUtils.isWindows()? "/c" : "-c";
            ProcessBuilder processBuilder = new ProcessBuilder(cmdLine, parameter, commands);
            // Standard error is not read, so it is discarded; a full pipe would block the command.
            processBuilder.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process process = processBuilder.start();

            // Lê a saída gerada pelo comando no console
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Only standard output is read; waitFor is called after the stream ends, so all output
            // is handled before the exit code is returned.
            while ((line = reader.readLine()) != null) {
                addOutputStream(line, outputStreamSsh);
            }

            return process.waitFor();
        } catch(Exception ex) {
            LogUtils.generate(ex);
            addOutputStream(ex.getMessage(), outputStreamSsh);
            // -1 means the process could not be started or read; the exception message is also
            // written to the result stream.
            return -1;
        }
    }

    /**
     * Trata a sequencia de caracteres removendo a senha e colocar nos logs
     * @param value sequencia de caracteres
     * @param outputStreamSsh objeto de resultado
     */
    private static void addOutputStream(final String value, final OutputStream outputStreamSsh) {
        try {
            // Case-insensitive; "Password: abc123" becomes "password **********". Only the text
            // right after the word is masked, before logging and writing.
            String valueWithoutPassord = value.replaceAll("(?i)password[:\\s]+\\S+", "password **********");
            LogUtils.generate(valueWithoutPassord);
            outputStreamSsh.write(valueWithoutPassord.concat("\n").getBytes());
        } catch (IOException e) {
            LogUtils.generate(e);
        }
    }
}
