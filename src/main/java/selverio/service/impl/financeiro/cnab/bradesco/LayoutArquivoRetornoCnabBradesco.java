/*
 * Parses a bank payroll return file in the 240-column layout and sorts its payment details into
 * accepted and rejected remittance items. For accepted items it can optionally build title
 * settlements. getRetornoFolhaCnab picks the parser by the layout's column count. The 240 parser
 * reads the file line by line and dispatches on the record type in column 8: file and batch header
 * or trailer lines can stop the parse with error messages, while segment A detail lines are
 * matched to stored remittance items and classified by their five occurrence codes.
 * verificaAceitacaoLote is the one rule, shared by all branches, deciding which codes count as
 * acceptance.
 */
package selverio.service.impl.financeiro.cnab.bradesco;

import com.touchcomp.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.LayoutFolhaPagamento;
import selverio.model.vo.OcorrRetCnabFolha;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.touchcomp.basementorspringcontext.Context;

import selverio.tools.ContatoFormatUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.financeiro.cnabfolha.UtilCnabFolha;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

public class LayoutArquivoRetornoCnabBradesco {

    /**
     * Returns null for any layout whose posicoes is not exactly "240", so callers must handle a
     * null map; getPosicoes must not be null, because equals is called on it.
     */
    public static HashMap getRetornoFolhaCnab(File arquivo, LayoutFolhaPagamento layoutFolhaPagamento, Short tipoTitulosFolha,
            EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer)
            throws FileNotFoundException, IOException, ExceptionService, Exception {

        HashMap map = null;
        if (layoutFolhaPagamento.getPosicoes().equals("240")) {
            map = getRetornoFolhaCnabBradesco240(arquivo, layoutFolhaPagamento, tipoTitulosFolha, empresaFinanceiro, empresa, opGer);
        }

        return map;
    }

    /**
     * Returns early with only SEM_MOVIMENTOS_ERRO when the file is a remittance or a batch header
     * or trailer carries a non-accepting code; otherwise returns BAIXAS, MOVIMENTOS_ACEITOS and
     * MOVIMENTOS_NAO_ACEITOS. The reader is closed on every path.
     */
    private static HashMap getRetornoFolhaCnabBradesco240(File arquivo, LayoutFolhaPagamento layoutFolhaPagamento, Short tipoTitulosFolha,
            EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer)
            throws FileNotFoundException, IOException, ExceptionService, Exception {

        // These lists gather results in file order across every batch of the file;
        // semMovimentosErro is shared by the batch header and trailer checks.
        List<ItemRemessaFolhaCnab> movimentosAceitos = new ArrayList<>();
        List<ItemRemessaFolhaCnab> movimentosNaoAceitos = new ArrayList<>();
        List<BaixaTitulo> baixas = new ArrayList<>();
        List semMovimentosErro = new ArrayList();
        HashMap map = new HashMap();

        // The reader is opened before the try block, so a missing file throws
        // FileNotFoundException with nothing to close; once opened, the finally below closes it.
        FileReader file = new FileReader(arquivo);
        BufferedReader buffer = new BufferedReader(file);
        try {
        // Fetched once per file from the context and reused to build every settlement below.
        HelperBaixaTitulos helper = Context.get(HelperBaixaTitulos.class);
        // Lines shorter than 8 characters throw at the type check, and batch header, detail and
        // trailer lines must reach 240 characters for the occurrence slices, or substring throws
        // StringIndexOutOfBoundsException.
        while (buffer.ready()) {
            String linha = buffer.readLine();

            // Column 8 holds the record type: 0 is handled as file header, 1 as batch header, 3 as
            // detail and 5 as batch trailer, and any other type is skipped.
            if (linha.substring(7, 8).equals("0")) {
                // Column 143 holds the file type; 1 marks a remittance, and any other value is
                // read as a return file.
                String tipoArquivo = linha.substring(142, 143);
                if (tipoArquivo.equals("1")) {
                    semMovimentosErro.add("O arquivo selecionado não é de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operação cancelada!");
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }

            } else if (linha.substring(7, 8).equals("1")) { // linha Tipo Lote

                // Columns 231 to 240 hold five two-character occurrence codes. A blank code is
                // skipped, 00 and 03 add no message, and any other code known to the active
                // layouts adds a "code - description" message.
                String codOcorrencia1 = linha.substring(230, 232);
                if ((codOcorrencia1.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia1))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia1, layoutFolhaPagamento.getCnabFolhaAtivos());
                    // Codes unknown to the active layouts are dropped silently in the header,
                    // as in the batch trailer below.
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                String codOcorrencia2 = linha.substring(232, 234);
                if ((codOcorrencia2.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia2))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia2, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                String codOcorrencia3 = linha.substring(234, 236);
                if ((codOcorrencia3.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia3))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia3, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                String codOcorrencia4 = linha.substring(236, 238);
                if ((codOcorrencia4.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia4))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia4, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                String codOcorrencia5 = linha.substring(238, 240);
                if ((codOcorrencia5.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia5))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia5, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                // Errors from any of the five codes of this batch header stop the whole parse;
                // detail results gathered from earlier batches are dropped, because only
                // SEM_MOVIMENTOS_ERRO is returned.
                if ((!semMovimentosErro.isEmpty()) && (semMovimentosErro.size() > 0)) {
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }

            } else if (linha.substring(7, 8).equals("3") && linha.substring(13, 14).equals("A")) { // linha de detalhes APENAS DO TIPO A
                // Columns 74 to 93 carry the 20-character identifier used to find the matching
                // remittance item; item is used below as found, so every identifier must match a
                // stored item.
                String idItemRemessa = linha.substring(73, 93);
                ItemRemessaFolhaCnab item = UtilCnabFolha.findItensRemessaFolhaByIdItemRemessa(idItemRemessa);
                List<OcorrRetCnabFolha> ocorrencias = new ArrayList<>();

                // Unlike the batch lines, every non-blank code is kept here, accepting or not, so
                // the item carries its full set of return occurrences.
                String codOcorrencia1 = linha.substring(230, 232);
                if (codOcorrencia1.trim().length() > 0) {
                    OcorrRetCnabFolha ocorrencia1 = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia1, layoutFolhaPagamento.getCnabFolhaAtivos());
                    ocorrencias.add(ocorrencia1);
                }

                String codOcorrencia2 = linha.substring(232, 234);
                if (codOcorrencia2.trim().length() > 0) {
                    OcorrRetCnabFolha ocorrencia2 = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia2, layoutFolhaPagamento.getCnabFolhaAtivos());
                    ocorrencias.add(ocorrencia2);
                }

                String codOcorrencia3 = linha.substring(234, 236);
                if (codOcorrencia3.trim().length() > 0) {
                    OcorrRetCnabFolha ocorrencia3 = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia3, layoutFolhaPagamento.getCnabFolhaAtivos());
                    ocorrencias.add(ocorrencia3);
                }

                String codOcorrencia4 = linha.substring(236, 238);
                if (codOcorrencia4.trim().length() > 0) {
                    OcorrRetCnabFolha ocorrencia4 = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia4, layoutFolhaPagamento.getCnabFolhaAtivos());
                    ocorrencias.add(ocorrencia4);
                }

                String codOcorrencia5 = linha.substring(238, 240);
                if (codOcorrencia5.trim().length() > 0) {
                    OcorrRetCnabFolha ocorrencia5 = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia5, layoutFolhaPagamento.getCnabFolhaAtivos());
                    ocorrencias.add(ocorrencia5);
                }

                // A non-empty list means at least one of the five codes was non-blank; a detail
                // line with all five codes blank falls to the else and counts as not accepted.
                if ((!ocorrencias.isEmpty()) && (ocorrencias.size() > 0)) {
                    item.getOcorrRetCnabFolha().addAll(ocorrencias);

                    // One accepting code is enough: if columns 231-232 hold 00 and columns 233-234
                    // hold any other code, the item is still accepted. Blank codes never count,
                    // since "  " equals neither 00 nor 03.
                    if (verificaAceitacaoLote(codOcorrencia1) || verificaAceitacaoLote(codOcorrencia2) || verificaAceitacaoLote(codOcorrencia3)
                            || verificaAceitacaoLote(codOcorrencia4) || verificaAceitacaoLote(codOcorrencia5)) {
                        movimentosAceitos.add(item);

                        // Settlements are built only when tipoTitulosFolha is 2; for null or any
                        // other value, accepted items are listed without a BaixaTitulo.
                        if ((tipoTitulosFolha != null) && (tipoTitulosFolha.equals((short) 2))) {
                            Titulo titulo = item.getTitulo();
                            Double saldoTitulo = UtilityArquivoCnab.findSaldoTitulo(titulo);
                            Double valorTitulo = ContatoFormatUtil.arrredondarNumero(titulo.getValor(), 2);
                            // The title must still be fully open. Its value, rounded to 2
                            // decimals, must exactly equal the open balance: a value of 1500.00
                            // with a balance of 1500.00 passes, while a balance of 900.00 after a
                            // partial payment throws. The exception aborts the whole file, and
                            // everything gathered so far is discarded.
                            if (!(valorTitulo.equals(saldoTitulo))) {
                                throw new ExceptionService("O Título: " + titulo.getIdentificador().toString() + " já foi baixado no sistema ou o seu valor é superior ao seu saldo!"
                                        + "\nValor Título : " + titulo.getValor().toString()
                                        + "\nSaldo Título : " + saldoTitulo.toString());
                            }

                            // Baixar título
                            System.out.println("\n\n\nColaborador: " + item.getColaborador().getPessoa().getNome() + " Item: " + item.getIdentificador() + "\n\n\n");
                            // The settlement covers the title's whole unrounded value. The helper,
                            // built on this settlement, then runs createAndSetContasBaixa with the
                            // standard origin type, and the result is handed back to the caller in
                            // BAIXAS.
                            BaixaTitulo baixa = new BaixaTitulo();
                            baixa.setTitulo(titulo);
                            baixa.setValor(titulo.getValor());
                            baixa.setSaldoBaixa(titulo.getValor());
                            helper.build(baixa).createAndSetContasBaixa(titulo, EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO, empresa, opGer);
                            baixas.add(baixa);
                        }

                    } else {
                        movimentosNaoAceitos.add(item);
                    }
                } else {
                    movimentosNaoAceitos.add(item);
                }
                // Runs for accepted and rejected items alike, after the item is in a result list.
                // Evicting it detaches it from the shared session, so later changes to it are no
                // longer tracked there; the caller still receives the in-memory object with its
                // added occurrences.
                CoreBdUtil.getInstance().getSession().evict(item);

            } else if (linha.substring(7, 8).equals("5")) { // linha trailler de lote                

                // Trailer codes follow the same rules as the header. Any header error has already
                // returned, so semMovimentosErro is empty on arrival here, and the messages come
                // from this trailer alone.
                String codOcorrencia1 = linha.substring(230, 232);
                if ((codOcorrencia1.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia1))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia1, layoutFolhaPagamento.getCnabFolhaAtivos());
                    // Here, as in the header, an unknown code makes ocorrencia null and is
                    // dropped silently.
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                String codOcorrencia2 = linha.substring(232, 234);
                if ((codOcorrencia2.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia2))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia2, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                String codOcorrencia3 = linha.substring(234, 236);
                if ((codOcorrencia3.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia3))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia3, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                String codOcorrencia4 = linha.substring(236, 238);
                if ((codOcorrencia4.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia4))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia4, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                String codOcorrencia5 = linha.substring(238, 240);
                if ((codOcorrencia5.trim().length() > 0) && (!verificaAceitacaoLote(codOcorrencia5))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia5, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }

                if ((!semMovimentosErro.isEmpty()) && (semMovimentosErro.size() > 0)) {
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }
            }
        }
        // Reached only when the file header is not a remittance and no batch header or trailer
        // carried a known rejecting code; a file with no detail lines yields three empty lists.
        map.put("BAIXAS", baixas);
        map.put("MOVIMENTOS_ACEITOS", movimentosAceitos);
        map.put("MOVIMENTOS_NAO_ACEITOS", movimentosNaoAceitos);
        return map;
        } finally {
            // Closing the BufferedReader also closes the wrapped FileReader, on the normal return,
            // the early returns and any thrown exception.
            buffer.close();
        }
    }

    /**
     * Accepting codes are exactly 00 and 03, and any other value, including a blank pair, is not.
     * Batch lines use this to filter error codes, and detail lines use it to accept an item.
     */
    private static boolean verificaAceitacaoLote(String codOcorrencia) {
        return codOcorrencia.equals("00") || codOcorrencia.equals("03");
    }
}
