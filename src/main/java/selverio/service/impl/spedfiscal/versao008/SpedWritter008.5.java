package selverio.service.impl.spedfiscal.versao008;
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
import selverio.service.impl.spedfiscal.versao008.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao008.model2.Reg450;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD130;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD160;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD161;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD162;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD590;
import selverio.service.impl.spedfiscal.versao008.util.blocod.UtilBDSpedFiscalBlocoD100CTe;
import selverio.service.impl.spedfiscal.versao008.util.blocod.UtilBDSpedFiscalBlocoD100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao008.util.blocod.UtilBDSpedFiscalBlocoD500NotaTerceiros;

public class SpedWritter008 {

    private SpedFormat008 form = new SpedFormat008();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private char PERFIL_A = 'A';
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    /**
     * Builds block D into a new temporary file and returns it to the caller, which owns the file
     * from then on. The block always starts with D001 and ends with D990, even when there is no
     * data. Observations found along the way are added to observacoesLancFiscal.
     */
    private File createWritterBlockD(Date dataIn, Date dataFim, Empresa emp, char perfil) throws IOException, ExceptionDatabase {
        File f = File.createTempFile("sped_bloco_d", ".txt");
        PrintWriter p = new PrintWriter(f);
        BlocoD ctrcEnt = new UtilBDSpedFiscalBlocoD100NotaTerceiros().getBlocoD100NotasTerceirosTransporte(emp, dataIn, dataFim);
        BlocoD ctrcSai = new UtilBDSpedFiscalBlocoD100CTe().getBlocoD100ConhecimentosSaidaTransporte(emp, dataIn, dataFim);
        BlocoD nfComunic = new UtilBDSpedFiscalBlocoD500NotaTerceiros().getBlocoD500NotasTerceirosTelecomunicacao(dataIn, dataFim, emp);
        // The block counts as having data when at least one of the three sources has records:
        // incoming transport notes (D100), outgoing CT-e (D100) or telecommunication notes (D500).
        boolean comDados =
                (ctrcEnt != null && ctrcEnt.getRegistrosD100() != null && !ctrcEnt.getRegistrosD100().isEmpty()) ||
                (nfComunic != null && nfComunic.getRegistrosD500() != null && !nfComunic.getRegistrosD500().isEmpty()) ||
                (ctrcSai != null && ctrcSai.getRegistrosD100() != null && !ctrcSai.getRegistrosD100().isEmpty());
        // D001 must be written before any detail line. Its indicator is 0 when the block has data
        // and 1 when it is empty.
        writterRegD001(p, comDados);
        if (comDados) {
            // Observations are collected into a set, so an observation used by several documents
            // is kept only once.
            observacoesLancFiscal.addAll(getObsNotasD100(ctrcEnt.getRegistrosD100()));
            observacoesLancFiscal.addAll(getObsNotasD500(nfComunic.getRegistrosD500()));
            observacoesLancFiscal.addAll(getObsConhecimentosD197(ctrcEnt.getRegistrosD100()));
            gerarBlocoD100(p, ctrcEnt, ctrcSai, perfil);
            gerarBlocoD500(p, nfComunic);
        }
        // D990 closes the block in every case, including when comDados is false and only D001 was
        // written.
        writterD990(p);
        // The file is flushed and closed before it is returned, so the caller can read it whole.
        p.flush();
        p.close();
        return f;
    }

    /**
     * Opening register of block D. The indicator is inverted: 0 means there is data and 1 means
     * there is none.
     */
    private void writterRegD001(PrintWriter p, boolean comDados) {
        p.append(separator + "D001");
        p.append(separator + String.valueOf(comDados ? 0 : 1));
        p.append(separator + endOfRegister);
        // Every line written must be counted under its register code, because the register totals
        // are built from these counters.
        cont.soma1("D001");
    }

    /**
     * Writes a D100 for an incoming document issued by a third party: operation type 0 and issuer
     * 1. The participant code comes from getIdParticipante.
     */
    private void writterRegD100(PrintWriter p, RegD100 r) {
        p.append(separator + "D100");
        p.append(separator + "0"); //INDICADOR DO TIPO DE OPERACAO
        p.append(separator + "1"); //INDICADOR DO EMITENTE
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //COD PARTICIPANTE
        p.append(separator + r.getCodModDocFiscal()); //COD MODELO DOC FISCAL
        p.append(separator + r.getCodSituacaoDoc()); //CODIGO DE SITUAÇÂO DO DOC FISCAL
        p.append(separator + r.getSerie()); //SERIE
        p.append(separator);//SUBSERIE
        p.append(separator + form.formatNumberLong(r.getNumeroDoc()));//NUMERO DO DOC FISCAL
        if (r.getChaveNfe() != null) {
            p.append(separator + r.getChaveNfe());//CHAVE CTE
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatDate(r.getDataEmissao()));//DATA EMISSAO
        p.append(separator + form.formatDate(r.getDataEntSaida()));//DATA ENTRADA/SAIDA
        if (r.getCodTipoCTe() != null) {
            p.append("" + separator + r.getCodTipoCTe());//TIPO DO CTE
        } else {
            p.append(separator);//TIPO DO CTE
        }
        p.append(separator);//TIPO DO SERVIÇO
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VALOR TOTAL DO DOCUMENTO
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VALOR DE DESCONTO
        p.append(separator + "" + r.getIndicadorTipoFrete());//INDICADOR DO TIPO DE FRETE
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));//VALOR TOTAL DAS MERCADORIAS
        // The ICMS base is written only when the ICMS value is positive. For example, with a base
        // of 500.00 and ICMS of 0, the field is written as 0,00.
        if (r.getValorICMS() > 0) {
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//BASE DE CALCULO DO ICMS
        } else {
            p.append(separator + form.formatNumber(0.00, 2));//BASE DE CALCULO DO ICMS
        }
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VALOR DO ICMS
        // This field is always written as zero.
        p.append(separator + form.formatNumber(0.00, 2));
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//OBSERVAÇÃO DE FATURAMENTO
            // guarda a observacao uma unica vez para o registro 0450
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);//OBSERVAÇÃO DE FATURAMENTO
        }
        if (r.getPlanoConta() != null) {
            p.append(separator + form.formatNumberLong(r.getPlanoConta()));//CONTA CONTABIL
        } else {
            p.append(separator);//CONTA CONTABIL
        }
        p.append(separator + endOfRegister);
        cont.soma1("D100");
    }

    /**
     * Writes a D100 for an outgoing CT-e: operation type 1 and issuer 0. Documents with situation
     * 02 or 03, with or without the leading zero, get a reduced line. That line has no
     * participant, dates or values, and no D130 or D160 child lines.
     */
    private void writterRegD100Saida(PrintWriter p, RegD100 r, char perfil) {
        // The comparison is on the exact text, so both "2" and "02" (and both "3" and "03") have
        // to be listed.
        if (r.getCodSituacaoDoc().equals("02") ||
                r.getCodSituacaoDoc().equals("2") ||
                r.getCodSituacaoDoc().equals("03") ||
                r.getCodSituacaoDoc().equals("3")) {
            p.append(separator + "D100");
            p.append(separator + "1"); //INDICADOR DO TIPO DE OPERACAO
            p.append(separator + "0"); //INDICADOR DO EMITENTE
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal()); //COD MODELO DOC FISCAL
            p.append(separator + r.getCodSituacaoDoc()); //CODIGO DE SITUAÇÂO DO DOC FISCAL
            p.append(separator + r.getSerie()); //SERIE
            p.append(separator); //SUBSERIE
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));//NUMERO DO DOC FISCAL
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());//CHAVE CTE
            } else {
                p.append(separator);
            }
            p.append(separator);//DATA EMISSAO
            p.append(separator);//DATA EMISSAO/SAIDA
            p.append(separator);//TIPO DO CTE
            p.append(separator);//TIPO DO SERVIÇO
            p.append(separator);//VALOR TOTAL DO DOCUMENTO
            p.append(separator);//VALOR DE DESCONTO
            p.append(separator);//INDICADOR TIPO DE FRETE
            p.append(separator);//VALOR TOTAL DAS MERCADORIAS
            p.append(separator);//BASE CALCULO ICMS
            p.append(separator);//VALOR DO ICMS
            // The reduced line still needs the same number of separators as the full one, so that
            // the field positions stay aligned.
            p.append(separator);
            p.append(separator);//OBSERVAÇÃO DE FATURAMENTO
            p.append(separator);//CONTA CONTABIL PADRAO
            p.append(separator + endOfRegister);
            cont.soma1("D100");
        } else {
            p.append(separator + "D100");
            p.append(separator + "1"); //INDICADOR DO TIPO DE OPERACAO
            p.append(separator + "0"); //INDICADOR DO EMITENTE
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante()))); //COD PARTICIPANTE
            p.append(separator + r.getCodModDocFiscal()); //COD MODELO DOC FISCAL
            p.append(separator + r.getCodSituacaoDoc()); //CODIGO DE SITUAÇÂO DO DOC FISCAL
            p.append(separator + r.getSerie()); //SERIE
            p.append(separator);//SUBSERIE
            p.append(separator + form.formatNumberLong(r.getNumeroDoc()));//NUMERO DO DOC FISCAL
            if (r.getChaveNfe() != null) {
                p.append(separator + r.getChaveNfe());//CHAVE CTE
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(r.getDataEmissao()));//DATA EMISSAO
            // The emission date is written into both date fields of an outgoing document.
            p.append(separator + form.formatDate(r.getDataEmissao()));//DATA EMISSAO/SAIDA
            if (r.getCodTipoCTe() != null) {
                p.append(separator + r.getCodTipoCTe());//TIPO DO CTE
            } else {
                p.append(separator);
            }
            p.append(separator);//TIPO DO SERVIÇO
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VALOR TOTAL DO DOCUMENTO
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VALOR DE DESCONTO
            p.append(separator + r.getIndicadorTipoFrete().toString());//INDICADOR DO TIPO DE FRETE
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));//VALOR TOTAL DAS MERCADORIAS
            if (r.getValorICMS() > 0) {
                p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//BASE DE CALCULO DO ICMS
            } else {
                p.append(separator + form.formatNumber(0.00, 2));//BASE DE CALCULO DO ICMS
            }
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VALOR DO ICMS
            p.append(separator + form.formatNumber(0.00, 2));
            // Outgoing documents never carry a billing observation, so this field is left empty.
            p.append(separator);//OBSERVAÇÃO DE FATURAMENTO
            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));//CONTA CONTABIL PADRAO
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D100");
            // The child lines must follow their parent D100 directly: all D130 lines first, then
            // each D160 together with its own children.
            writterRegD130Saida(p, r.getRegistrosD130());
            writterRegD160Saida(p, r.getRegistrosD160(), perfil);
        }

    }

    /**
     * Writes one D130 line for each entry. A null list writes nothing.
     */
    private void writterRegD130Saida(PrintWriter p, List<RegD130> registrosD130) {
        if (registrosD130 != null) {
            for (Object o : registrosD130) {
                RegD130 r = (RegD130) o;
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
     * Writes one D160 line for each entry. Each D160 is followed at once by its D161 (if any) and
     * its D162 lines, so the hierarchy stays in order.
     */
    private void writterRegD160Saida(PrintWriter p, List<RegD160> registrosD160, char perfil) {
        if (registrosD160 != null) {
            for (Object o : registrosD160) {
                RegD160 r = (RegD160) o;
                CtrcCargaTransportada c = r.getCargaTransportada();
                p.append(separator + "D160");
                p.append(separator + c.getDespacho()); //Número do Despacho
                p.append(separator + c.getCnpjRemetente()); //CNPJ Remetente
                // A state registration equal to "ISENTO", in any letter case, is written as an
                // empty field, the same as a null one.
                if (c.getInscEstRemetente() != null &&
                        !c.getInscEstRemetente().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstRemetente()); //IE Remetente
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunOrigem()); //Código Município Origem
                if (c.getCnpjDestinatario() != null) {
                    p.append(separator + c.getCnpjDestinatario()); //CNPJ Destinatário
                } else {
                    p.append(separator);
                }
                if (c.getInscEstDestinatario() != null &&
                        !c.getInscEstDestinatario().equalsIgnoreCase("ISENTO")) {
                    p.append(separator + c.getInscEstDestinatario()); //IE Destinatário
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getCodMunDestinatario()); //Código Município Destino
                p.append(separator + endOfRegister);
                cont.soma1("D160");
                writterRegD161Saida(p, r.getRegistroD161(), perfil);
                writterRegD162Saida(p, r.getRegistrosD162());
            }
        }
    }

    /**
     * D161 is written only for profile 'A' and only when a record exists. Any other profile skips
     * it entirely.
     */
    private void writterRegD161Saida(PrintWriter p, RegD161 r, char perfil) {
        if (perfil == PERFIL_A && r != null) {
            CtrcColetaEntrega c = r.getColetaEntrega();
            p.append(separator + "D161");
            p.append(separator + c.getTipoTransporte().toString());//Tipo de Transporte
            if (c.getCnpjColeta() != null) {
                p.append(separator + c.getCnpjColeta()); //CNPJ Coleta
            } else {
                p.append(separator);
            }
            if (c.getInscEstColeta() != null &&
                    !c.getInscEstColeta().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstColeta()); //IE Coleta
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunColeta()); //Código Município Coleta
            if (c.getCnpjEntrega() != null) {
                p.append(separator + c.getCnpjEntrega()); //CNPJ Entrega
            } else {
                p.append(separator);
            }
            if (c.getInscEstEntrega() != null &&
                    !c.getInscEstEntrega().equalsIgnoreCase("ISENTO")) {
                p.append(separator + c.getInscEstEntrega()); //IE Entrega
            } else {
                p.append(separator);
            }
            p.append(separator + c.getCodMunEntrega()); //Código Município Entrega
            p.append(separator + endOfRegister);
            cont.soma1("D161");
        }
    }

    /**
     * Writes one D162 line for each fiscal document carried by the D160.
     */
    private void writterRegD162Saida(PrintWriter p, List<RegD162> registrosD162) {
        if (registrosD162 != null) {
            for (Object o : registrosD162) {
                RegD162 r = (RegD162) o;
                CtrcDocumentosFiscais c = r.getDocFiscais();
                p.append(separator + "D162");
                if (c.getCodModeloDocFiscal() != null) {
                    String codModDocFiscal = c.getCodModeloDocFiscal().toString();
                    // The model code is padded to two digits when its trimmed length is not 2. For
                    // example, "8" becomes "08", while "57" is written as it is.
                    if (codModDocFiscal.trim().length() == 2) {
                        p.append(separator + c.getCodModeloDocFiscal().toString()); //Cod Mod Documento Fiscal
                    } else {
                        p.append(separator + "0" + c.getCodModeloDocFiscal().toString()); //Cod Mod Documento Fiscal
                    }
                } else {
                    p.append(separator);
                }
                if (c.getSerie() != null) {
                    p.append(separator + c.getSerie()); //Série Documento Fiscal
                } else {
                    p.append(separator);
                }
                p.append(separator + c.getNumeroDoc().toString()); //Número Fiscal
                if (c.getDataEmissao() != null) {
                    p.append(separator + form.formatDate(c.getDataEmissao())); //Data Emissão
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(c.getVrTotal(), 2)); //Valor Total
                p.append(separator + form.formatNumber(c.getVrMercadorias(), 2)); //Valor Mercadorias
                // The quantity is written with no decimal places. The weights are written with
                // two.
                p.append(separator + form.formatNumber(c.getQuantidade(), 0)); //Quantidade
                p.append(separator + form.formatNumber(c.getPesoBruto(), 2)); //Peso Bruto
                p.append(separator + form.formatNumber(c.getPesoLiquido(), 2)); //Peso Líquido
                p.append(separator + endOfRegister);
                cont.soma1("D162");
            }
        }
    }

    /**
     * Writes one D190 line for each entry of an incoming document. The ICMS base is zeroed when
     * the ICMS value is not positive, as in D100.
     */
    private void writterRegD190(PrintWriter p, List<RegD190> registrosD190) {
        for (Object o : registrosD190) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.00, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // Only the first D195 linked to this entry supplies the observation code. Any further
            // D195 entries do not appear on this line.
            if (r.getRegD195() != null && r.getRegD195().size() > 0) {
                p.append(separator + form.formatNumberLong(((RegD195) r.getRegD195().get(0)).getIdObservacao()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Same layout as writterRegD190, but the observation field of an outgoing document is always
     * left empty.
     */
    private void writterRegD190Saida(PrintWriter p, List<RegD190> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD190 r = (RegD190) o;
            p.append(separator + "D190");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            if (r.getValorIcms() > 0) {
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            } else {
                p.append(separator + form.formatNumber(0.00, 2));
            }
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            p.append(separator);//OBSERVACAO
            p.append(separator + endOfRegister);
            cont.soma1("D190");
        }
    }

    /**
     * Writes one D590 line for each entry. Unlike D190, the base is written without checking the
     * ICMS value, and ICMS-ST base and value are included. The observation field is empty when
     * getObservacoesLv is null.
     */
    private void writterRegD590(PrintWriter p, List<RegD590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD590 r = (RegD590) o;
            p.append(separator + "D590");
            p.append(separator + r.getIncidenciaIcms());
            p.append(separator + form.clearString(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("D590");
        }
    }

}
