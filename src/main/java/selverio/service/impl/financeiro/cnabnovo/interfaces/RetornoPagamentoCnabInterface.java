/*
 * Declares the calls for reading a payment return file. createBufferedReader takes a File,
 * isBankValid checks an InstituicaoValores, readFile takes an EmpresaFinanceiro and may throw
 * ExceptionCnab, and getList yields RetornoPagamentoCnab records.
 */
package selverio.service.impl.financeiro.cnabnovo.interfaces;

import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.InstituicaoValores;

import java.io.File;
import java.io.IOException;
import java.util.List;

import selverio.service.impl.financeiro.cnabnovo.exceptions.ExceptionCnab;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoPagamentoCnab;

public interface RetornoPagamentoCnabInterface {

    void createBufferedReader(File arquivEngine) throws IOException;

    void resetVariables();

    Boolean isBankValid(InstituicaoValores banco) throws IOException;

    void readFile(EmpresaFinanceiro empresaFinanceiro) throws IOException, ExceptionCnab ;

    List<RetornoPagamentoCnab> getList();

}
