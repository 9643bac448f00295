/*
 * Reads a 240-position CNAB payroll return file line by line and sorts its detail records into
 * accepted and rejected payroll remittance items, optionally building title write-offs for the
 * accepted ones. getRetornoFolhaCnab dispatches on the layout's position count,
 * getRetornoFolhaCnabCaixa240 does the parsing, and verificaAceitacaoLote decides which
 * two-character occurrence codes count as success. The record type in the eighth character of each
 * line picks the branch: file header, batch header, segment A detail or batch trailer. Results
 * come back in a HashMap under string keys, holding either a single error list or the three result
 * lists.
 */
package selverio.service.impl.financeiro.cnab.caixa;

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
public class LayoutArquivoRetornoCnabCaixa {

    /**
     * Only the 240-position layout is handled; for any other value of getPosicoes() the method
     * returns null instead of a map, so callers must check for null. The value is compared with
     * the string "240" by calling equals on it, so posicoes must be set.
     */
    public static HashMap getRetornoFolhaCnab(File arquivo, LayoutFolhaPagamento layoutFolhaPagamento, Short tipoTitulosFolha, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws FileNotFoundException, IOException, ExceptionService, Exception {
        if (layoutFolhaPagamento.getPosicoes().equals("240")) {
            return LayoutArquivoRetornoCnabCaixa.getRetornoFolhaCnabCaixa240(arquivo, layoutFolhaPagamento, tipoTitulosFolha, empresaFinanceiro, empresa, opGer);
        }
        return null;
    }

    /**
     * Returns a map in one of two shapes: when a remessa file or a rejected batch header or
     * trailer is found, only SEM_MOVIMENTOS_ERRO holding message strings; otherwise BAIXAS,
     * MOVIMENTOS_ACEITOS and MOVIMENTOS_NAO_ACEITOS. An ExceptionService from the write-off check
     * ends the call with no map at all, so no partial results reach the caller.
     */
    private static HashMap getRetornoFolhaCnabCaixa240(File arquivo, LayoutFolhaPagamento layoutFolhaPagamento, Short tipoTitulosFolha, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws FileNotFoundException, IOException, ExceptionService, Exception {
        List<ItemRemessaFolhaCnab> movimentosAceitos = new ArrayList<ItemRemessaFolhaCnab>();
        List<ItemRemessaFolhaCnab> movimentosNaoAceitos = new ArrayList<ItemRemessaFolhaCnab>();
        List<BaixaTitulo> baixas = new ArrayList<BaixaTitulo>();
        List semMovimentosErro = new ArrayList();
        // The write-off helper is fetched once from the Spring context and reused for every
        // accepted item.
        HelperBaixaTitulos helper = Context.get(HelperBaixaTitulos.class);
        HashMap map = new HashMap();
        FileReader file = new FileReader(arquivo);
        BufferedReader buffer = new BufferedReader(file);
        try {
        // ready() is used as the end-of-file test; the reader is closed on every return path and
        // exception.
        while (buffer.ready()) {
            // The eighth character (index 7) is the record type: 0 file header, 1 batch header, 3
            // detail, 5 batch trailer. Lines of any other type, or detail lines of other segments,
            // match no branch and are skipped. Batch header, segment A and trailer lines are read
            // up to index 240, so they must be at least 240 characters long.
            String linha = buffer.readLine();
            //HEADER ARQUIVO
            if (linha.substring(7, 8).equals("0")) {
                // Position 143 of the file header equal to "1" marks the file as a remessa, and
                // the read stops with an error message before any item is touched. Any other value
                // lets parsing continue, and no other header field is used.
                String tipoArquivo = linha.substring(142, 143);
                if (tipoArquivo.equals("1")) {
                    semMovimentosErro.add("O arquivo selecionado não é de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operação cancelada!");
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }
                //HEADER LOTE
            } else if (linha.substring(7, 8).equals("1")) {
                // Batch header positions 231 to 240 hold up to five two-character occurrence
                // codes. Blank slots are skipped and accepted codes are ignored. Each other code
                // is looked up among the layout's active CNAB folha occurrences and, when found,
                // is added as "code - description". A code with no match adds nothing, so an
                // unknown code alone does not stop the read.
                String codOcorrencia1 = linha.substring(230, 232);
                if ((codOcorrencia1.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia1))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia1, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                String codOcorrencia2 = linha.substring(232, 234);
                if ((codOcorrencia2.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia2))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia2, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                String codOcorrencia3 = linha.substring(234, 236);
                if ((codOcorrencia3.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia3))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia3, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                String codOcorrencia4 = linha.substring(236, 238);
                if ((codOcorrencia4.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia4))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia4, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                String codOcorrencia5 = linha.substring(238, 240);
                if ((codOcorrencia5.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia5))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia5, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                // Any collected message aborts the whole file: the map is returned with only the
                // error list, and no lines after this header are read. Example: slots holding 00
                // and one registered rejection code give one message and an early return.
                if (!semMovimentosErro.isEmpty() && semMovimentosErro.size() > 0) {
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }
                //SEGMENTO A
            } else if (linha.substring(7, 8).equals("3") && linha.substring(13, 14).equals("A")) {
                // Positions 74 to 79 of the segment A line carry the six-character id used to find
                // the remittance item that was sent.
                String idItemRemessa = linha.substring(73, 79);
                ItemRemessaFolhaCnab item = UtilCnabFolha.findItensRemessaFolhaByIdItemRemessa(idItemRemessa);
                List<OcorrRetCnabFolha> ocorrencias = new ArrayList<OcorrRetCnabFolha>();
                // Unlike the header branch, every non-blank code is looked up here, accepted codes
                // included, and the lookup result is stored as returned.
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
                // Any non-blank code attaches the looked-up occurrences to the item. The item
                // counts as accepted if at least one of the five slots is 00 or BD, even when
                // other slots carry other codes; for example, slots holding BD and one other code
                // give an accepted item. A line whose five slots are all blank goes straight to
                // the rejected list.
                if (!ocorrencias.isEmpty() && ocorrencias.size() > 0) {
                    item.getOcorrRetCnabFolha().addAll(ocorrencias);
                    // Blank slots are safe to test here because verificaAceitacaoLote treats them
                    // as not accepted.
                    if (LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia1) || LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia2) || LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia3) || LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia4) || LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia5)) {
                        movimentosAceitos.add(item);
                        if (tipoTitulosFolha != null) {
                            //Gerando baixa
                            if (tipoTitulosFolha.equals((short) 2)) {
                                Titulo titulo = item.getTitulo();
                                Double saldoTitulo = UtilityArquivoCnab.findSaldoTitulo(titulo);
                                // The title value is rounded to two decimals and compared with
                                // Double.equals to the open balance, so the two must match
                                // exactly. Example: a value of 1500.004 rounds to 1500.0 and
                                // passes against a balance of 1500.0, while a balance of 0.0 left
                                // by an earlier write-off throws and ends the whole read.
                                Double valorTitulo = ContatoFormatUtil.arrredondarNumero(titulo.getValor(), 2);
                                if (!valorTitulo.equals(saldoTitulo)) {
                                    throw new ExceptionService("O Título: " + titulo.getIdentificador().toString() + " já foi baixado no sistema ou o seu valor é superior ao seu saldo!\n"
                                            + "Valor Título : " + titulo.getValor().toString() + "\n"
                                            + "Saldo Título : " + saldoTitulo.toString());
                                }
                                // The write-off uses the full title value, not the rounded one, as
                                // both its amount and its balance. The helper then creates the
                                // accounting entries for it with the standard origin type, the
                                // company and the management options.
                                BaixaTitulo baixa = new BaixaTitulo();
                                baixa.setTitulo(titulo);
                                baixa.setValor(titulo.getValor());
                                baixa.setSaldoBaixa(titulo.getValor());
                                helper.build(baixa).createAndSetContasBaixa(titulo, EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO, empresa, opGer);
                                baixas.add(baixa);
                            }
                        }
                    } else {
                        movimentosNaoAceitos.add(item);
                    }
                } else {
                    movimentosNaoAceitos.add(item);
                }
                // The item is evicted after classification in every branch, so the session stops
                // tracking it and the occurrences added above. The objects placed in the result
                // lists are these detached instances.
                CoreBdUtil.getInstance().getSession().evict(item);
                //TRAILLER LOTE
            } else if (linha.substring(7, 8).equals("5")) {
                // The batch trailer is checked with the same rules as the batch header. A
                // rejection reported only in the trailer therefore still discards the items
                // already classified and returns just the error list.
                String codOcorrencia1 = linha.substring(230, 232);
                if ((codOcorrencia1.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia1))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia1, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                String codOcorrencia2 = linha.substring(232, 234);
                if ((codOcorrencia2.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia2))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia2, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                String codOcorrencia3 = linha.substring(234, 236);
                if ((codOcorrencia3.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia3))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia3, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                String codOcorrencia4 = linha.substring(236, 238);
                if ((codOcorrencia4.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia4))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia4, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                String codOcorrencia5 = linha.substring(238, 240);
                if ((codOcorrencia5.trim().length() > 0) && (!LayoutArquivoRetornoCnabCaixa.verificaAceitacaoLote(codOcorrencia5))) {
                    OcorrRetCnabFolha ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia5, layoutFolhaPagamento.getCnabFolhaAtivos());
                    if (ocorrencia != null) {
                        semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                    }
                }
                if (!semMovimentosErro.isEmpty() && semMovimentosErro.size() > 0) {
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }
            }
        }
        // Reached only when no header or trailer rejection was found. The three lists may be
        // empty, for example for a file with headers but no segment A lines.
        map.put("BAIXAS", baixas);
        map.put("MOVIMENTOS_ACEITOS", movimentosAceitos);
        map.put("MOVIMENTOS_NAO_ACEITOS", movimentosNaoAceitos);
        return map;
        } finally {
            buffer.close();
        }
    }

    /**
     * A code counts as success only when it is exactly 00 or BD. The comparison is case-sensitive
     * and untrimmed, so a blank slot counts as not accepted.
     */
    private static boolean verificaAceitacaoLote(String codOcorrencia) {
        return codOcorrencia.equals("00") || codOcorrencia.equals("BD");
    }
}
