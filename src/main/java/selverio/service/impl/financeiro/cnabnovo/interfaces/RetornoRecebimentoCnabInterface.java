/*
 * Declares the calls for reading a collection return file. createBufferedReader takes a File,
 * isBankValid checks an InstituicaoValores, readFile takes OpcoesFinanceiras and may throw
 * ExceptionCnab, and getList yields RetornoRecebimentoCnab records.
 */
package selverio.service.impl.financeiro.cnabnovo.interfaces;

import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.OpcoesFinanceiras;

import java.io.File;
import java.io.IOException;
import java.util.List;

import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;

public interface RetornoRecebimentoCnabInterface {

    void createBufferedReader(File arquivEngine) throws IOException;

    void resetVariables();

    Boolean isBankValid(InstituicaoValores banco) throws IOException;

    void readFile(OpcoesFinanceiras opcoesFinanceiras) throws IOException, ExceptionCnab;

    List<RetornoRecebimentoCnab> getList();

}
