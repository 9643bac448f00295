/*
 * Reads a 240-position CNAB payroll return file from Santander line by line and sorts its payment
 * segments into accepted and rejected remittance items, optionally building title write-offs for
 * the accepted ones. The public entry point checks the layout width and hands off to the
 * 240-position parser, which keeps four lists local to one call and returns them in a HashMap. The
 * record type in column 8 picks the branch: file header, batch header, detail segment or batch
 * trailer. Header and trailer occurrence codes stop the parse with an error list, while detail
 * codes are stored on the matched item; one helper decides which two-character codes count as
 * accepted.
 */
package selverio.service.impl.financeiro.cnab.santander;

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

/**
 * Holds only static methods and no fields, so each call works on its own lists and its own reader.
 */
public class LayoutArquivoRetornoCnabSantander {

    /**
     * Returns null for any layout whose positions value is not exactly "240", e.g. "400", so
     * callers must handle a null map; a null positions value throws NullPointerException on the
     * equals call.
     */
    public static HashMap getRetornoFolhaCnab(File arquivo, LayoutFolhaPagamento layoutFolhaPagamento, Short tipoTitulosFolha, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws FileNotFoundException, IOException, ExceptionService, Exception {
        if (layoutFolhaPagamento.getPosicoes().equals("240")) {
            return getRetornoFolhaCnabSantander240(arquivo, layoutFolhaPagamento, tipoTitulosFolha, empresaFinanceiro, empresa, opGer);
        }
        return null;
    }

    /**
     * Parses the file in one pass and returns either a map holding only SEM_MOVIMENTOS_ERRO, when
     * the file header or a batch header or trailer reports a problem, or a map with BAIXAS,
     * MOVIMENTOS_ACEITOS and MOVIMENTOS_NAO_ACEITOS. Offsets are zero-based substring indexes, so
     * substring(230, 232) is columns 231 and 232; a line shorter than the slice it needs throws
     * StringIndexOutOfBoundsException. An ExceptionService from the balance check aborts the whole
     * parse.
     */
    private static HashMap getRetornoFolhaCnabSantander240(File arquivo, LayoutFolhaPagamento layoutFolhaPagamento, Short tipoTitulosFolha, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws FileNotFoundException, IOException, ExceptionService, Exception {
        List<ItemRemessaFolhaCnab> movimentosAceitos = new ArrayList<>();
        List<ItemRemessaFolhaCnab> movimentosNaoAceitos = new ArrayList<>();
        List<BaixaTitulo> baixas = new ArrayList<>();
        // Raw list shared by the file header, batch header and batch trailer branches; any entry
        // ends the parse once that record's checks are done.
        List semMovimentosErro = new ArrayList();
        // Fetched once from the Spring context and reused for every write-off built below.
        HelperBaixaTitulos helper = Context.get(HelperBaixaTitulos.class);
        HashMap map = new HashMap();
        FileReader file = new FileReader(arquivo);
        BufferedReader buffer = new BufferedReader(file);
        // The finally block closes the reader on every exit, including the early returns and any
        // thrown exception.
        try {
        while (buffer.ready()) {
            String linha = buffer.readLine();
            // substring(7, 8) is column 8, the record type; a line with none of 0, 1, 3 or 5 there
            // is skipped without effect.
            if (linha.substring(7, 8).equals("0")) {
                // Column 143 of the file header; a value of "1" marks a remittance, so the file
                // was picked by mistake and nothing else is read.
                String tipoArquivo = linha.substring(142, 143);
                if (tipoArquivo.equals("1")) {
                    semMovimentosErro.add("O arquivo selecionado não é de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operação cancelada!");
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }
            } else if (linha.substring(7, 8).equals("1")) {
                // The batch header carries five two-character occurrence slots in columns 231 to
                // 240; each non-blank code outside the accepted set is looked up among the
                // layout's active codes and reported as "code - description". A code with no match
                // is dropped, so a code unknown to the layout does not stop the parse.
                String codOcorrencia1 = linha.substring(230, 232);
                if (codOcorrencia1.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia1)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia1, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                String codOcorrencia2 = linha.substring(232, 234);
                if (codOcorrencia2.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia2)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia2, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                String codOcorrencia3 = linha.substring(234, 236);
                if (codOcorrencia3.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia3)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia3, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                String codOcorrencia4 = linha.substring(236, 238);
                if (codOcorrencia4.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia4)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia4, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                String codOcorrencia5 = linha.substring(238, 240);
                if (codOcorrencia5.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia5)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia5, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                // Stops at the first batch header that produced any message; later batches are not
                // read.
                if (!semMovimentosErro.isEmpty()) {
                    if (semMovimentosErro.size() > 0) {
                        map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                        return map;
                    }
                }
            } else if (linha.substring(7, 8).equals("3")) {
                // Only segment A, found in column 14, is processed; other segments of the same
                // batch are passed over.
                if (linha.substring(13, 14).equals("A")) {
                    // Columns 74 to 93 hold the identifier written into the remittance, used to
                    // find the original item.
                    String idItemRemessa = linha.substring(73, 93);
                    ItemRemessaFolhaCnab item = UtilCnabFolha.findItensRemessaFolhaByIdItemRemessa(idItemRemessa);
                    // Unlike the header branch, every non-blank code is collected here, accepted
                    // ones included, and the lookup result is added even when it is null.
                    List<OcorrRetCnabFolha> ocorrencias = new ArrayList<>();
                    String codOcorrencia1 = linha.substring(230, 232);
                    if (codOcorrencia1.trim().length() > 0) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia1, layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }
                    String codOcorrencia2 = linha.substring(232, 234);
                    if (codOcorrencia2.trim().length() > 0) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia2, layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }
                    String codOcorrencia3 = linha.substring(234, 236);
                    if (codOcorrencia3.trim().length() > 0) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia3, layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }
                    String codOcorrencia4 = linha.substring(236, 238);
                    if (codOcorrencia4.trim().length() > 0) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia4, layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }
                    String codOcorrencia5 = linha.substring(238, 240);
                    if (codOcorrencia5.trim().length() > 0) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia5, layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }
                    if (!ocorrencias.isEmpty()) {
                        if (ocorrencias.size() > 0) {
                            item.getOcorrRetCnabFolha().addAll(ocorrencias);
                            // The item counts as accepted when at least one of the five slots
                            // holds an accepted code; blank slots fail the check, so codes "00"
                            // followed by four blanks make it accepted, while "XX" followed by
                            // four blanks rejects it.
                            if (!verificaAceitacaoLote(codOcorrencia1)
                                    && !verificaAceitacaoLote(codOcorrencia2)
                                    && !verificaAceitacaoLote(codOcorrencia3)
                                    && !verificaAceitacaoLote(codOcorrencia4)
                                    && !verificaAceitacaoLote(codOcorrencia5)) {
                                movimentosNaoAceitos.add(item);
                            } else {
                                movimentosAceitos.add(item);
                                // Baixa o título do item aceito quando a folha gera títulos
                                if (tipoTitulosFolha != null) {
                                    // Write-offs are built only when the title kind passed in is
                                    // 2; null or any other value leaves accepted items without a
                                    // write-off.
                                    if (tipoTitulosFolha.equals((short) 2)) {
                                        Titulo titulo = item.getTitulo();
                                        // The title must still be fully open: its value rounded to
                                        // two places has to equal the saldo exactly, e.g. value
                                        // 1500.004 rounds to 1500.0 and passes against saldo
                                        // 1500.0 but throws against saldo 1000.0.
                                        Double saldoTitulo = UtilityArquivoCnab.findSaldoTitulo(titulo);
                                        Double valorTitulo = ContatoFormatUtil.arrredondarNumero(titulo.getValor(), 2);
                                        if (!valorTitulo.equals(saldoTitulo)) {
                                            // Throwing here ends the whole parse, so write-offs
                                            // built for earlier lines are not returned.
                                            throw new ExceptionService("O Título: " + titulo.getIdentificador().toString() + " já foi baixado no sistema ou o seu valor é superior ao seu saldo!\nValor Título : " + titulo.getValor().toString() + "\nSaldo Título : " + saldoTitulo.toString());
                                        }

                                        // Console trace of the collaborator and item being written
                                        // off.
                                        System.out.println("\n\n\nColaborador: " + item.getColaborador().getPessoa().getNome() + " Item: " + item.getIdentificador() + "\n\n\n");
                                        // INICIO DA BAIXA
                                        BaixaTitulo baixa = new BaixaTitulo();
                                        // The full title value is set as both valor and
                                        // saldoBaixa, so each write-off here settles the whole
                                        // title rather than part of it.
                                        baixa.setTitulo(titulo);
                                        baixa.setValor(titulo.getValor());
                                        baixa.setSaldoBaixa(titulo.getValor());
                                        // The helper wraps this write-off and sets its accounts
                                        // from the title, the standard origin type, the company
                                        // and the management options; only then is it added to the
                                        // result list.
                                        helper.build(baixa).createAndSetContasBaixa(titulo, EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO, empresa, opGer);
                                        baixas.add(baixa);
                                    }
                                }
                            }
                        } else {
                            movimentosNaoAceitos.add(item);
                        }
                    } else {
                        movimentosNaoAceitos.add(item);
                    }
                    // Evicting the item from the Hibernate session after its occurrences were
                    // attached stops that session from tracking these in-memory changes; the item
                    // itself still reaches the caller through one of the lists.
                    CoreBdUtil.getInstance().getSession().evict(item);
                }
            } else if (linha.substring(7, 8).equals("5")) {
                // Batch trailer checks repeat the batch header rules: the same five slots, the
                // same lookup and the same early return.
                String codOcorrencia1 = linha.substring(230, 232);
                if (codOcorrencia1.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia1)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia1, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                String codOcorrencia2 = linha.substring(232, 234);
                if (codOcorrencia2.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia2)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia2, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                String codOcorrencia3 = linha.substring(234, 236);
                if (codOcorrencia3.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia3)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia3, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                String codOcorrencia4 = linha.substring(236, 238);
                if (codOcorrencia4.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia4)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia4, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                String codOcorrencia5 = linha.substring(238, 240);
                if (codOcorrencia5.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia5)) {
                        OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia5, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }
                // Returning here drops any accepted or rejected items and write-offs gathered from
                // earlier segments; the map holds only the error list.
                if (!semMovimentosErro.isEmpty()) {
                    if (semMovimentosErro.size() > 0) {
                        map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                        return map;
                    }
                }
            }
        }
        } finally {
            buffer.close();
        }
        // Reached only when no header or trailer reported an error; each list keeps the file order
        // of the segment A lines.
        map.put("BAIXAS", baixas);
        map.put("MOVIMENTOS_ACEITOS", movimentosAceitos);
        map.put("MOVIMENTOS_NAO_ACEITOS", movimentosNaoAceitos);
        return map;
    }

    /**
     * Accepts only the exact codes "00" and "03"; a blank slot "  " or any other code returns
     * false, and a null argument throws NullPointerException.
     */
    private static boolean verificaAceitacaoLote(String codOcorrencia) {
        return codOcorrencia.equals("00") || codOcorrencia.equals("03");
    }
}
