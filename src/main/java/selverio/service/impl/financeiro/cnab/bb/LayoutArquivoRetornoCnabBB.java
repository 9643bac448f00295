/*
 * Reads a bank return file in the 240-position CNAB layout and sorts its segment A detail lines
 * into accepted and not-accepted remittance items. Each line is dispatched on its record-type
 * character: the file header rejects remittance files, batch header and batch trailer occurrence
 * codes can stop the read with an error list, and detail lines are matched to stored items by an
 * identifier field. For accepted items, when tipoTitulosFolha is 2, a BaixaTitulo for the item's
 * full Titulo value is built through HelperBaixaTitulos. Results come back in a HashMap under
 * fixed string keys, and verificaAceitacaoLote decides which occurrence codes count as acceptance.
 */
package selverio.service.impl.financeiro.cnab.bb;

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

public class LayoutArquivoRetornoCnabBB {

    /**
     * Only a layout whose getPosicoes() equals the string "240" is parsed; any other value returns
     * null, so callers must read null as an unsupported layout, not an empty result.
     */
    public static HashMap getRetornoFolhaCnab(File arquivo, LayoutFolhaPagamento layoutFolhaPagamento, Short tipoTitulosFolha, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws FileNotFoundException, IOException, ExceptionService, Exception {

        if (layoutFolhaPagamento.getPosicoes().equals("240")) {
            return getRetornoFolhaCnabBB240(arquivo, layoutFolhaPagamento, tipoTitulosFolha, empresaFinanceiro, empresa, opGer);
        }
        return null;
    }

    /**
     * Every early exit returns a map holding only "SEM_MOVIMENTOS_ERRO", while a full read returns
     * "BAIXAS", "MOVIMENTOS_ACEITOS" and "MOVIMENTOS_NAO_ACEITOS", so callers can tell the cases
     * apart by which keys are present.
     */
    private static HashMap getRetornoFolhaCnabBB240(File arquivo, LayoutFolhaPagamento layoutFolhaPagamento, Short tipoTitulosFolha,
                                                    EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws FileNotFoundException, IOException, ExceptionService, Exception {
        List<ItemRemessaFolhaCnab> movimentosAceitos = new ArrayList<>();
        List<ItemRemessaFolhaCnab> movimentosNaoAceitos = new ArrayList<>();
        List<BaixaTitulo> baixas = new ArrayList<>();
        // Collects readable error messages from header and trailer records; because each check
        // returns as soon as the list is non-empty, it is always empty when a later header or
        // trailer starts being checked.
        List semMovimentosErro = new ArrayList();
        ItemRemessaFolhaCnab item;
        HashMap map = new HashMap();

        // The reader is closed in the finally below, which also runs on each early return and when
        // an ExceptionService is thrown mid-file.
        FileReader file = new FileReader(arquivo);
        BufferedReader buffer = new BufferedReader(file);
        try {

        // Looked up once from Context and reused for every baixa built in the loop.
        HelperBaixaTitulos helper = Context.get(HelperBaixaTitulos.class);


        // The loop stops when ready() reports no more buffered input; each line is classified by
        // the single character at index 7, the record-type position in CNAB 240.
        while (buffer.ready()) {
            String linha = buffer.readLine();

            //Header Arquivo
            if (linha.substring(7, 8).equals("0")) {
                // File header: a "1" at index 142 marks a remittance, not a return file, so
                // nothing else is read and the error map is returned at once.
                String tipoArquivo = linha.substring(142, 143);
                if (tipoArquivo.equals("1")) {
                    semMovimentosErro.add("O arquivo selecionado não é de Retorno e sim uma Remessa. Selecione um arquivo de Retorno. Operação cancelada!");
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }
            } else if (linha.substring(7, 8).equals("1")) {

                // Batch header: five two-character occurrence codes sit at indexes 230 to 239.
                // Blank codes and codes accepted by verificaAceitacaoLote are skipped; any other
                // code is looked up among the layout's active CNAB occurrences and, if found,
                // added as "code - description". A code not found adds nothing and so does not
                // stop the read.
                String codOcorrencia1 = linha.substring(230, 232);
                OcorrRetCnabFolha ocorrencia;
                if (codOcorrencia1.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia1)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia1, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                String codOcorrencia2 = linha.substring(232, 234);
                if (codOcorrencia2.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia2)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia2, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                String codOcorrencia3 = linha.substring(234, 236);
                if (codOcorrencia3.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia3)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia3, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                String codOcorrencia4 = linha.substring(236, 238);
                if (codOcorrencia4.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia4)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia4, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                String codOcorrencia5 = linha.substring(238, 240);
                if (codOcorrencia5.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia5)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia5, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                // Returning here abandons the rest of the file, so no item from this or any later
                // batch is classified.
                if (!semMovimentosErro.isEmpty() && semMovimentosErro.size() > 0) {
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }
                // Registro de detalhe
            } else if (linha.substring(7, 8).equals("3")) {
                // SEGMENTO A
                if (linha.substring(13, 14).equals("A")) {

                    // Segment A detail: the 20 characters at indexes 73 to 92 identify the
                    // remittance item this return line answers, and UtilCnabFolha loads that item.
                    String idItemRemessa = linha.substring(73, 93);
                    item = UtilCnabFolha.findItensRemessaFolhaByIdItemRemessa(idItemRemessa);
                    // Unlike the header checks, every non-blank code is looked up and kept here,
                    // acceptance codes included, so the item gets its full set of returned
                    // occurrences.
                    List<OcorrRetCnabFolha> ocorrencias = new ArrayList<>();
                    String codOcorrencia = linha.substring(230, 232);
                    OcorrRetCnabFolha ocorrencia;
                    if (codOcorrencia.trim().length() > 0) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia, layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }
                    codOcorrencia = linha.substring(232, 234);
                    if (codOcorrencia.trim().length() > 0) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia,
                                layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }
                    codOcorrencia = linha.substring(234, 236);
                    if (codOcorrencia.trim().length() > 0) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia,
                                layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }
                    codOcorrencia = linha.substring(236, 238);
                    if (codOcorrencia.trim().length() > 0) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia,
                                layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }
                    codOcorrencia = linha.substring(238, 240);
                    if (codOcorrencia.trim().length() > 0) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia,
                                layoutFolhaPagamento.getCnabFolhaAtivos());
                        ocorrencias.add(ocorrencia);
                    }

                    // An item whose five code fields are all blank has no occurrences and goes
                    // straight to the not-accepted list.
                    if (!ocorrencias.isEmpty() && ocorrencias.size() > 0) {
                        item.getOcorrRetCnabFolha().addAll(ocorrencias);
                        // One acceptance code among the five is enough: codes "XY" then "00"
                        // accept the item even though the first is not an acceptance code.
                        if (verificaAceitacaoLote(linha.substring(230, 232))
                            || verificaAceitacaoLote(linha.substring(232, 234))
                            || verificaAceitacaoLote(linha.substring(234, 236))
                            || verificaAceitacaoLote(linha.substring(236, 238))
                            || verificaAceitacaoLote(linha.substring(238, 240))) {
                            movimentosAceitos.add(item);
                            //gera a baixa do título conforme o tipo de títulos da folha
                            if (tipoTitulosFolha != null && tipoTitulosFolha.equals((short) 2)) {
                                // Reached only when tipoTitulosFolha is 2; with null or any other
                                // value the accepted item is listed but gets no baixa.
                                Titulo titulo = item.getTitulo();
                                Double saldoTitulo = UtilityArquivoCnab.findSaldoTitulo(titulo);
                                // The title value is rounded to two places and must equal the
                                // saldo exactly under Double.equals: a value of 100.004 rounds to
                                // 100.0 and passes against a saldo of 100.0, while a saldo of 60.0
                                // throws.
                                Double valorTitulo = ContatoFormatUtil.arrredondarNumero(titulo.getValor(), 2);

                                if (!valorTitulo.equals(saldoTitulo)) {
                                    // Throwing ends the whole read: no map is returned, so the
                                    // lists built so far, earlier baixas included, never reach the
                                    // caller.
                                    throw new ExceptionService("O Título: " + titulo.getIdentificador().toString() + " já foi baixado no sistema ou o seu valor é superior ao seu saldo!"
                                            + "\nValor Título : " + titulo.getValor().toString()
                                            + "\nSaldo Título : " + saldoTitulo.toString());
                                }

                                // The baixa takes the unrounded title value as both valor and
                                // saldoBaixa, and the helper then creates and sets its accounts
                                // using BAIXA_TITULOS_ORIG_PADRAO with the given empresa and
                                // OpcoesGerenciais.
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
                        // Reached when no code field held anything, so the item is kept as not
                        // accepted even though it was found.
                        movimentosNaoAceitos.add(item);
                    }
                    //desanexa o item da sessão
                    CoreBdUtil.getInstance().getSession().evict(item);
                }
            } else if (linha.substring(7, 8).equals("5")) {

                //Trailer Lote
                String codOcorrencia = linha.substring(230, 232);
                // Batch trailer: the same filtering as the batch header, over the same five code
                // positions.
                OcorrRetCnabFolha ocorrencia;
                if (codOcorrencia.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                codOcorrencia = linha.substring(232, 234);
                if (codOcorrencia.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                codOcorrencia = linha.substring(234, 236);
                if (codOcorrencia.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                codOcorrencia = linha.substring(236, 238);
                if (codOcorrencia.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                codOcorrencia = linha.substring(238, 240);
                if (codOcorrencia.trim().length() > 0) {
                    if (!verificaAceitacaoLote(codOcorrencia)) {
                        ocorrencia = UtilCnabFolha.getOcorrenciaRetornoFolhaCnabByCodigoAndCnabFolhaAtivos(codOcorrencia, layoutFolhaPagamento.getCnabFolhaAtivos());
                        if (ocorrencia != null) {
                            semMovimentosErro.add(ocorrencia.getCodigo() + " - " + ocorrencia.getDescricao());
                        }
                    }
                }

                // A rejected trailer also discards the items already sorted for its batch, since
                // only the error list is returned.
                if (!semMovimentosErro.isEmpty() && semMovimentosErro.size() > 0) {
                    map.put("SEM_MOVIMENTOS_ERRO", semMovimentosErro);
                    return map;
                }
            }
        }

        // Reached only when no header or trailer produced an error message; the three lists are
        // returned even when empty, for instance for a file with no segment A lines.
        map.put("BAIXAS", baixas);
        map.put("MOVIMENTOS_ACEITOS", movimentosAceitos);
        map.put("MOVIMENTOS_NAO_ACEITOS", movimentosNaoAceitos);

        return map;
        } finally {
            buffer.close();
        }
    }

    /**
     * True only for these six codes, compared exactly, so a space-padded or lowercase variant such
     * as "0 " counts as a rejection; callers skip blank codes before relying on this.
     */
    private static boolean verificaAceitacaoLote(String codOcorrencia) {
        return (codOcorrencia.equals("00")
                || codOcorrencia.equals("03")
                || codOcorrencia.equals("BD")
                || codOcorrencia.equals("BE")
                || codOcorrencia.equals("BF")
                || codOcorrencia.equals("ZA"));
    }

}
