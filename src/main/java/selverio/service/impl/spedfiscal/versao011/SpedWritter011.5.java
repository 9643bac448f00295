package selverio.service.impl.spedfiscal.versao011;

import selverio.model.vo.CtrcCargaTransportada;
import selverio.model.vo.CtrcColetaEntrega;
import selverio.model.vo.CtrcComplConhecimento;
import selverio.model.vo.CtrcDocumentosFiscais;
import selverio.model.vo.Empresa;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao011.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao011.model2.Reg450;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao011.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao011.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao011.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;

/**
 * Writes the D block of the fiscal file: builds text records field by field, separated by '|', and
 * counts each record in a shared counter so the closing 990 records can report line totals.
 */
public class SpedWritter011 {

    private SpedFormat011 form = new SpedFormat011();

    /**
     * Every record ends with CR LF, whatever the platform's line separator is.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    /**
     * Observation identifiers gathered from block D documents; the set drops duplicates, so an
     * identifier used by several notes is kept once.
     */
    private HashSet observacoesLancFiscal = new HashSet();

    /**
     * One counter for every record type written by this writer. The 990 records read their totals
     * from it, so every record written must add to it exactly once.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    private char PERFIL_A = 'A';

    /**
     * hashObservacoes maps an observation identifier to its Reg450. The list keeps the identifiers
     * in first-seen order. Both are filled together, only when the identifier is new, so the list
     * never holds a duplicate.
     */
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    /**
     * Writes block D to a new temp file and returns it. The caller owns the file and must delete
     * it. D001 is written first and D990 last, so D990's count includes everything between them.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        // The block has data if any of the three sources has records: incoming transport notes
        // (D100), outgoing conhecimentos (D100), or telecom notes (D500). A null source or null
        // list counts as empty.
        boolean comDados = (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty()
                || (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()
                || (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty())));
        // D001 is written even when there is no data, because the block opening record is always
        // present; only its indicator changes.
        writterRegD001(p, comDados);
        if (comDados) {
            // This runs once comDados is true, but only one of the three sources may hold records.
            // ctrcEnt and nfComunic are dereferenced here without a null check.
            observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }
        // D990 is written after every other record of the block, so the line count it reads
        // already includes them.
        writterD990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Opening record of block D. The indicator is inverted from comDados: 0 means the block has
     * data, 1 means it is empty.
     */
    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);
        cont.soma1("D001");
    }

    /**
     * D100 for an incoming transport document. The operation indicator is fixed at 0 and the
     * issuer at 1, and the fields follow the numbered layout in the trailing comments.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100"); // 01 REG Texto fixo contendo "D100" C 004 - N
        p.append(separator + "0");//indicador de tipo de operação = 0(entrada por aquisição de serviços
        p.append(separator + "1");//emitente do documento = 1
        // Long.valueOf parses the participant id, so a null or non-numeric id throws here.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // 04 CODPART Código do participante C 60 - O
        p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
        p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
        p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
        p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
        p.append(separator + form.formatNumberLong(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
        // Field 10 is left empty when there is no key, so the field count stays the same.
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao())); // 11 DT_DOC Data da emissão ddmmaaaa N 08 - O
        p.append(separator + form.formatDate(r.getDataEntSaida())); // 12 DT_A_P Data da entrada/saída ddmmaaaa N 08 - OC
        if (r.getCodTipoCTe() != null) {
            p.append(separator + "" + r.getCodTipoCTe());
        } else {
            p.append(separator);
        }
        p.append(separator);// 14  CHV_CTE Chave de acesso do conhecimento de transporte
        p.append(separator + form.formatNumber(r.getValorDoc(), 2)); //15  VL_DOC - Valor total do documento fiscal  - Decimal 02  Obrigatório
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // 16  VL_DESC - Valor total do desconto                 - Decimal 02  Obrigatório
        p.append("" + separator + r.getIndicadorTipoFrete()); // 17  IND_FRT - Indicador do tipo do frete                 - Numérico Tamanho  1          - Obrigatório
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // 18  VL_SERV - Valor total do serviço                     - Decimal  02  Obrigatório
        // The ICMS base is written only when ICMS is positive. With zero ICMS the base goes out as
        // 0.00 even when a base value is present, so the record never shows a base without tax.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // 20  VL_ICMS - Valor do ICMS                              - Decimal  02  Obrigatório
        p.append(separator + form.formatNumber(0d, 2)); // 21  VL_NT - Valor não-tributado                          - Decimal  02  Obrigatório
        // COD_INF: the first time an observation identifier is seen, a Reg450 is queued for it.
        // Later documents with the same identifier reuse that entry.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador())); // 22 COD_INF Código da observação do lançamento fiscal
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }

        if (r.getPlanoConta() != null) {
            p.append(separator + form.formatNumberLong(r.getPlanoConta())); // 23 COD_CTA Código da conta analítica
        } else {
            p.append(separator);
        }

        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

    /**
     * D100 for an outgoing conhecimento. Operation indicator 1, issuer 0. Situation codes 2 and 3
     * are accepted with or without a leading zero.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {

        // Documents in situations 02/03 get only identification fields. Dates, values and codes
        // are left empty, and no D130/D160 children are written.
        if (r.getCodSituacaoDoc().equals("02") || r.getCodSituacaoDoc().equals("2")
                || r.getCodSituacaoDoc().equals("03") || r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100"); // 01 REG Texto fixo contendo "D100" C 004 - N
            p.append(separator + "1");
            p.append(separator + "0");
            p.append(separator);// codigo Participante
            p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
            p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
            p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
            p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
            p.append(separator + form.formatNumberLong(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            // Every field up to 23 still gets its separator, so the record keeps the same number
            // of fields as a full D100.
            p.append(separator);// 11 DT_DOC
            p.append(separator);// 12 DT_A_P
            p.append(separator);// 13 TP_CT-e
            p.append(separator);// 14  CHV_CTE Chave de acesso do conhecimento de transporte
            p.append(separator);//15  VL_DOC - Valor total do documento fiscal  - Decimal 02  Obrigatório
            p.append(separator);// 16  VL_DESC - Valor total do desconto                 - Decimal 02  Obrigatório
            p.append(separator);// 17  IND_FRT - Indicador do tipo do frete                 - Numérico Tamanho  1          - Obrigatório
            p.append(separator);// 18  VL_SERV - Valor total do serviço                     - Decimal  02  Obrigatório
            p.append(separator);// 19  VL_BC_ICMS - Valor da base de cálculo do ICMS        - Decimal  02  Obrigatório
            p.append(separator);// 20  VL_ICMS - Valor do ICMS                              - Decimal  02  Obrigatório
            p.append(separator);// 21  VL_NT - Valor não-tributado                          - Decimal  02  Obrigatório
            p.append(separator);// 22 COD_INF Código da observação do lançamento fiscal
            p.append(separator);// 23 COD_CTA Código da conta analítica
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        } else {
            p.append(separator + "D100"); // 01 REG Texto fixo contendo "D100" C 004 - N
            p.append(separator + "1");
            p.append(separator + "0");
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // 04 CODPART Código do participante
            p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
            p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
            p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
            p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
            p.append(separator + form.formatNumberLong(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao())); // 11 DT_DOC
            // DT_A_P repeats the emission date; outgoing documents have no separate entry date
            // here.
            p.append(separator + form.formatDate(r.getDataEmissao())); // 12 DT_A_P
            if (r.getCodTipoCTe() != null) {
                p.append(separator + "" + r.getCodTipoCTe());
            } else {
                p.append(separator);
            }
            p.append(separator);// 14  CHV_CTE Chave de acesso do conhecimento de transporte
            p.append(separator + form.formatNumber(r.getValorDoc(), 2)); //15  VL_DOC
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // 16  VL_DESC
            // toString() is called on the freight type, so a null freight type throws here. The
            // incoming variant concatenates it and would write "null" instead.
            p.append(separator + r.getIndicadorTipoFrete().toString()); // 17  IND_FRT
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // 18  VL_SERV
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2)); // 19  VL_BC_ICMS
            } else {
                p.append(separator + form.formatNumber(0d, 2));
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // 20  VL_ICMS
            p.append(separator + form.formatNumber(0d, 2)); // 21  VL_NT
            // COD_INF is always empty for outgoing documents, and no Reg450 is queued from this
            // path.
            p.append(separator);// 22 COD_INF
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta())); // 23 COD_CTA
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D100");

            // D130
            writterRegD130Saida(p, r.getRegistrosD130());

            // D160
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }
    }

    /**
     * One D130 line per complement. A null list writes nothing, but a null complement inside the
     * list throws.
     */
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (RegD130 r : registrosD130) {
                CtrcComplConhecimento c = r.getComplConhecimento();
                p.append(separator + "D130");
                p.append(separator + c.getCodPartcipanteConsignatario());
                p.append(separator + c.getCodPartcipanteRedespacho());
                p.append(separator + c.getTipoFrete().toString());
                p.append(separator + c.getCodMunOrigem());
                p.append(separator + c.getCodMunDestino());
                p.append(separator + c.getPlacaVeiculo());
                p.append(separator + form.formatNumber(c.getVrLiqFrete(), 2));
                p.append(separator + form.formatNumber(c.getVrSecSat(), 2));
                p.append(separator + form.formatNumber(c.getVrDespacho(), 2));
                p.append(separator + form.formatNumber(c.getVrPedagio(), 2));
                p.append(separator + form.formatNumber(c.getVrOutros(), 2));
                p.append(separator + form.formatNumber(c.getVrTotalFrete(), 2));
                p.append(separator + c.getUf());
                p.append(separator + endOfRegister);
                cont.soma1("D130");
            }
        }
    }

    /**
     * One D160 line per carried load, each followed at once by its own D161 and D162 children.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (RegD160 r : registrosD160) {
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho());
                p.append(separator + c.getCnpjRemetente());
                // An inscription that is null or "ISENTO" (in any case) is written as an empty
                // field.
                if (c.getInscEstRemetente() != null && !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstRemetente());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunOrigem());
                if (c.getCnpjDestinatario() != null) {
                    p.append(separator + c.getCnpjDestinatario());
                } else {
                    p.append(separator);
                }
                if (c.getInscEstDestinatario() != null && !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstDestinatario());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario());
                p.append(separator + endOfRegister);
                cont.soma1("D160");
                //pode ter D161 apenas no perfil A
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                //pode ter D162 para qualquer perfil
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    /**
     * D161 is written only for profile A and only when it is present. For any other profile it is
     * skipped silently, and nothing is counted.
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        if (perfil == PERFIL_A && r != null) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString());
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta());
            } else {
                p.append(separator);
            }
            if (c.getInscEstColeta() != null && !c.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstColeta());
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunColeta());
            if (c.getCnpjEntrega() != null) {
                p.append(separator + c.getCnpjEntrega());
            } else {
                p.append(separator);
            }
            if (c.getInscEstEntrega() != null && !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstEntrega());
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega());
            p.append(separator + endOfRegister);
            cont.soma1("D161");
        }
    }

    /**
     * One D162 line per fiscal document of the load.
     */
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (RegD162 r : registrosD162) {
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                // Model codes shorter than two characters get a leading zero, so 1 becomes "01".
                // When the model code is null, no separator is written at all, so the line has one
                // field fewer.
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + c.getCodModeloDocFiscal().toString());
                    } else {
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString());
                    }
                }
                if (c.getSerie() != null) {
                    p.append(separator + c.getSerie());
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getNumeroDoc().toString());
                // When the emission date is null the date field and its separator are left out,
                // which shifts every later field one position to the left.
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2));
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2));
                // Quantity is written with 0 decimals; the other values here use 2.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0));
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2));
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2));
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * D190 for incoming documents. Field 09 takes the identifier of the first D195 only; any other
     * D195 entries are ignored here. A null list throws.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (RegD190 r : registrosD190) {
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));

            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //alicotaICM
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); // 05 VALOR OPERAÇÃO
            // Same rule as in D100: the base is written as 0.00 unless ICMS is positive.
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); // 06 BASE DE CALCULO
            } else {
                p.append(separator + form.formatNumber(0d, 2)); // 06 BASE DE CALCULO
            }

            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); // 07 VALOR ICMS

            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // 08 VALOR ISENTO ICMS

            if (r.getRegD195() != null && r.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(((RegD195) r.getRegD195().get(0)).getIdObservacao())); // 09 OBSERVAÇÃO
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Same layout as writterRegD190, but field 09 is always empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (RegD190 r : livrosFiscais) {
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));

            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //alicotaICM
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); // 05 VALOR OPERAÇÃO
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); // 06 BASE DE CALCULO
            } else {
                p.append(separator + form.formatNumber(0d, 2)); // 06 BASE DE CALCULO
            }

            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); // 07 VALOR ICMS

            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // 08 VALOR ISENTO ICMS

            p.append(separator); // 09 OBSERVAÇÃO
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * D590 writes the ICMS base and ST values as they are, without the zero-ICMS rule used in
     * D190.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (RegD590 r : livrosFiscais) {
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));

            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //alicotaICM
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2)); // 05 VALOR OPERAÇÃO

            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); // 06 BASE DE CALCULO
            p.append(separator + form.formatNumber(r.getValorIcms(), 2)); // 07 VALOR ICMS

            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2)); // 08 BASE DE CALCULO ST
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2)); // 09 VALOR ICMS ST
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); // 10 VALOR ISENTO ICMS
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv())); // 11 OBSERVAÇÃO
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D590");
        }

    }

    /**
     * D500 for telecom notes. Unlike D100, situation codes are matched only in their two-digit
     * forms, ignoring case; "2" or "3" fall into the full-record branch.
     */
    private void writterRegD500(PrintWriter p, RegD500 r) {
        // situações 02 e 03: somente a linha do registro, sem participante nem valores
        if (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            p.append(separator + "D500"); // 01 REG Texto fixo contendo "D500" C 004 - N
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator);// codigo Participante
            p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
            p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
            p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
            p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
            // Unlike D100, the document number goes through formatNumberInt.
            p.append(separator + form.formatNumberInt(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
            p.append(separator + form.formatDate(r.getDataEmissao())); // 10 DT_DOC Data da emissão ddmmaaaa N 08 - O
            p.append(separator);// 11 DT_A_P Data da entrada/saída
            p.append(separator);// 12 VL_DOC Valor total do documento C 012 - O
            p.append(separator);// 13 VL_DESC Valor total do desconto N 060,02 - OC
            p.append(separator);// 14 VL_MERC
            p.append(separator);// 15 VL_SERV_NT Valor total das prestações de serviço não-tributadas pelo ICMS
            p.append(separator);// 16 VL_TERC Valor total cobrado em nome de terceiros N 012,02 - O
            p.append(separator);// 17 VL_DA Valor de despesas acessórias N 012,02 - OC
            p.append(separator);// 18 VL_BC_ICMS Valor total da base de cálculo do ICMS N 012,02 - OC
            p.append(separator);// 19 VL_ICMS Valor total do ICMS N 012,02 - OC
            p.append(separator);// 20 COD_INF Código da observação do lançamento fiscal
            p.append(separator);// 21 VL_PIS Valor do PIS N 012,02 - OC
            p.append(separator);// 22 VL_COFINS Valor do COFINS N 012,02 - OC
            p.append(separator);// 23 COD_CTA
            p.append(separator);// 24 TP_ASSINANTE

            // Cancelled-style D500s get no D590 children.
            p.append(separator + endOfRegister);
        } else {
            p.append(separator + "D500"); // 01 REG Texto fixo contendo "D500" C 004 - N
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); // 04 CODPART Código do participante C 60 - O
            p.append(separator + r.getCodModDocFiscal());// 05 COD_MOD Código verificar regras
            p.append(separator + r.getCodSituacaoDoc()); // 06 COD_SIT Código da situação do documento fiscal
            p.append(separator + r.getSerie()); // 07 SER Série do documento fiscal C 03 - O
            p.append(separator); // 08 SUB Subsérie do documento fiscal C 02 - OC
            p.append(separator + form.formatNumberInt(r.getNumeroDoc())); // 09 NUM_DOC Número do documento fiscal C 09 - O
            p.append(separator + form.formatDate(r.getDataEmissao())); // 10 DT_DOC Data da emissão ddmmaaaa N 08 - O
            p.append(separator + form.formatDate(r.getDataEntSaida())); // 11 DT_A_P Data da entrada/saída ddmmaaaa N 08 - OC

            p.append(separator + form.formatNumber(r.getValorDoc(), 2)); // 12 VL_DOC Valor total do documento C 012 - O
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2)); // 13 VL_DESC Valor total do desconto N 060,02 - OC
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2)); // 14  VL_MERC Valor da merc somadas da NF
            p.append(separator + form.formatNumber(0d, 2)); // 15 VL_SERV_NT Valor total das prestações de serviço não-tributadas pelo ICMS
            p.append(separator + form.formatNumber(0d, 2)); // 16 VALOR DO FRETE
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2)); // 17 VL_DA Valor de despesas acessórias N 012,02 - OC
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2)); // 18 VL_BC_ICMS Valor total da base de cálculo do ICMS N 012,02 - OC
            p.append(separator + form.formatNumber(r.getValorICMS(), 2)); // 19 VL_ICMS Valor total do ICMS N 012,02 - OC
            if (r.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador())); // 20 COD_INF Código da observação do lançamento fiscal
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator);// 20 COD_INF Código da observação do lançamento fiscal
            }
            p.append(separator + form.formatNumber(r.getValorPis(), 2)); // 21 VL_PIS Valor do PIS N 012,02 - OC
            p.append(separator + form.formatNumber(r.getValorCofins(), 2)); // 22 VL_COFINS Valor do COFINS N 012,02 - OC
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            if (r.getCodTipoAssinante() != null) {
                p.append(separator + r.getCodTipoAssinante());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            // The D590 lines go right after their D500, before the counter is updated. Order in
            // the file is what matters here, and both branches count one D500.
            writterRegD590(p, r.getLivrosFiscais());
        }
        cont.soma1("D500");
    }

    /**
     * C990 counts itself before it reads the C-line total, so the closing line is included in
     * QTD_LIN_C. For example, 40 earlier C lines make it report 41.
     */
    private void writterC990(PrintWriter p) {
        cont.soma1("C990");
        p.append(separator + "C990"); //01 REG Texto fixo contendo “C990” C 004 – N
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C'))); // 02 QTD_LIN_C
        p.append(separator + endOfRegister);
    }
}
