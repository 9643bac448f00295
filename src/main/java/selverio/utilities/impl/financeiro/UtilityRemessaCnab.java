/*
 * Writes a payroll CNAB remittance file by choosing a layout class from the bank number held by
 * the payroll layout's CnabFolhaAtivos. Each supported number hands the same RemessaFolhaCnab and
 * target file to a static generator in its bank-specific layout class.
 */
package selverio.utilities.impl.financeiro;

import selverio.model.vo.CnabFolhaAtivos;
import selverio.model.vo.RemessaFolhaCnab;

import java.io.File;
import java.io.IOException;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.financeiro.cnab.bb.LayoutArquivoRemessaCnabBB;
import selverio.service.impl.financeiro.cnab.bradesco.LayoutArquivoRemessaCnabBradesco;
import selverio.service.impl.financeiro.cnab.caixa.LayoutArquivoRemessaCnabCaixa;
import selverio.service.impl.financeiro.cnab.santander.LayoutArquivoRemessaCnabSantander;
import selverio.service.impl.financeiro.cnab.sicoob.LayoutArquivoRemessaCnabSicoob;

public class UtilityRemessaCnab {

    public static void criarArquivoRemessaFolha(File file, RemessaFolhaCnab remessaFolhaCnab) throws IOException, ExceptionService {
        CnabFolhaAtivos cnabFolhaAtivos = remessaFolhaCnab.getLayoutFolhaPagamento().getCnabFolhaAtivos();

        // The bank number is compared as text, so leading zeros matter: "001" matches, "1" does
        // not. A number outside the five handled ones makes the method return without writing
        // anything.
        if (cnabFolhaAtivos.getNrBanco().equals("001")) {
            LayoutArquivoRemessaCnabBB.gerarArquivoCnabFolhaBB(remessaFolhaCnab, file);
        } else if (cnabFolhaAtivos.getNrBanco().equals("033")) {
            LayoutArquivoRemessaCnabSantander.gerarArquivoCnabFolhaSantander(remessaFolhaCnab, file);
        } else if (cnabFolhaAtivos.getNrBanco().equals("104")) {
            LayoutArquivoRemessaCnabCaixa.gerarArquivoCnabFolhaCaixa(remessaFolhaCnab, file);
        } else if (cnabFolhaAtivos.getNrBanco().equals("756")) {
            LayoutArquivoRemessaCnabSicoob.gerarArquivoCnabFolhaSicoob(remessaFolhaCnab, file);
        } else if (cnabFolhaAtivos.getNrBanco().equals("237")) {
            LayoutArquivoRemessaCnabBradesco.gerarArquivoCnabFolhaBradesco(remessaFolhaCnab, file);
        }
    }
}
