package selverio.service.impl.spedfiscal.versao018;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIpiDoc;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.methods.TMethods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg150;
import selverio.service.impl.spedfiscal.versao018.model2.Reg200;
import selverio.service.impl.spedfiscal.versao018.model2.Reg221;
import selverio.service.impl.spedfiscal.versao018.model2.Reg450;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1700;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD700;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD730;
import selverio.service.impl.spedfiscal.versao018.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1350;

public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();

    /**
     * CR LF is used as the line terminator no matter which platform runs the code.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * The map holds Reg150 objects by person id, while the list keeps only the ids.
     */
    private HashMap hashPessoas = new HashMap(); //Usado como lista de IDs dos participantes para apurar quais sera descritos no registro 0150
    private List pessoas = new ArrayList();

    private HashMap hashObservacoes = new HashMap(); //Usado como lista de IDs das observacoes para apurar quais sera descritos no registro 0450
    private List observacoes = new ArrayList();

    /**
     * Each 1300 line is followed immediately by its own 1310 children, and each 1310 by its 1320
     * children, keeping parent-before-child nesting in the file.
     */
    private void writter1300(PrintWriter p, List<Reg1300> lista) {
        for (Reg1300 r : lista) {
            p.append(separator + "1300");
            p.append(separator + form.formatString(r.getIdCodAuxProduto())); //COD_PROD
            p.append(separator + form.formatDate(r.getDataFechamento()));//DATA_FECHA
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(), 3));//ESTQ_ABERTURA
            p.append(separator + form.formatNumber(r.getVolumeEntrada(), 3));//VOL_ENTRADA
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(), 3));//VOL_DISPONIVEL
            p.append(separator + form.formatNumber(r.getVolumeSaida(), 3));//VOL_SAIDA
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(), 3));//ESTQ_ESCRIT
            p.append(separator + form.formatNumber(r.getValorPerda(), 3));//VAL_AJ_PERDA
            p.append(separator + form.formatNumber(r.getValorGanho(), 3));//VAL_AJ_GANHO
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(), 3));//FECH_FISICO
            // Every record ends with a trailing separator before the CR LF, so a line reads like
            // |1300|...|value| followed by CR LF.
            p.append(separator + endOfRegister);
            // Every written line is counted under its register code; these counts feed the totals,
            // so any new append of a record needs a matching soma1.
            cont.soma1("1300");
            //1310 -- Tanque - Diário
            writter1310(p, r.getReg1310());
        }
    }

    private void writter1310(PrintWriter p, List<Reg1310> lista) {
        for (Reg1310 r : lista) {
            p.append(separator + "1310");
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));//NUM_TANQUE
            p.append(separator + form.formatNumber(r.getEstoqueAbertura(), 3));//ESTQ_ABERTURA
            p.append(separator + form.formatNumber(r.getVolumeEntrada(), 3));//VOL_ENTRADA
            p.append(separator + form.formatNumber(r.getVolumeDisponivel(), 3));//VOL_DISPONIVEL
            p.append(separator + form.formatNumber(r.getVolumeSaida(), 3));//VOL_SAIDA
            p.append(separator + form.formatNumber(r.getEstoqueEscriturado(), 3));//ESTQ_ESCRIT --- Calculado
            p.append(separator + form.formatNumber(r.getValorPerda(), 3));//VAL_AJ_PERDA
            p.append(separator + form.formatNumber(r.getValorGanho(), 3));//VAL_AJ_GANHO
            p.append(separator + form.formatNumber(r.getEstoqueFechamento(), 3));//FECH_FISICO
            p.append(separator + endOfRegister);
            cont.soma1("1310");

            //1320 -- Medição de encerramento do dia
            writter1320(p, r.getReg1320());
        }
    }

    private void writter1320(PrintWriter p, List<Reg1320> lista) {
        for (Reg1320 r : lista) {
            p.append(separator + "1320");
            p.append(separator + r.getNumeroBico());//NUM_BICO
            // Optional intervention fields are written as an empty field when null, keeping the
            // separator so later fields do not shift left.
            if ((r.getNumeroIntervencao() != null)) {
                p.append(separator + r.getNumeroIntervencao());//NUM_INTERV
            } else {
                p.append(separator );//NUM_INTERV
            }
            if ((r.getMotivoIntervencao() != null)) {
                p.append(separator + form.formatString(r.getMotivoIntervencao(), 50));//MOT_INTERV
            } else {
                p.append(separator );//MOT_INTERV
            }
            if ((r.getNomeInterventor() != null)) {
                p.append(separator + form.formatString(r.getNomeInterventor(),30));//NOM_INTERV
            } else {
                p.append(separator );//NOM_INTERV
            }
            //CNPJ_INTERV
            if ((r.getCnpjInterventora() != null)) {
                p.append(separator + form.formatString(r.getCnpjInterventora(),14));//CNPJ_INTERV
            } else {
                p.append(separator );//CNPJ_INTERV
            }
            //CPF_TERC
            if ((r.getCpfTecnicoIntervencao() != null)) {
                p.append(separator + form.formatString(r.getCpfTecnicoIntervencao(),11));//CPF_TERC
            } else {
                p.append(separator );//CPF_TERC
            }
            p.append(separator + form.formatNumber(r.getValorFechamento(), 3));//VAL_FECHA
            p.append(separator + form.formatNumber(r.getValorAbertura(), 3));//VAL_ABERT
            p.append(separator + form.formatNumber(r.getValorAfericao(), 3));//VOL_AFERI
            p.append(separator + form.formatNumber(r.getVolumeVendas(), 3));//VOL_VENDAS
            p.append(separator + endOfRegister);
            cont.soma1("1320");
        }
    }

    /**
     * Each 1350 pump is followed by its seals (1360) and then its nozzles (1370), in that order.
     */
    private void writter1350(PrintWriter p, List<Reg1350> lista) {
        for (Reg1350 r : lista) {
            p.append(separator + "1350");
            p.append(separator + form.formatString(r.getSerieBomba()));//SERIE
            p.append(separator + form.formatString(r.getFabricanteBomba(), 60));//FABRICANTE
            p.append(separator + form.formatString(r.getModeloBomba()));//MODELO
            p.append(separator + form.formatString(r.getTipoMedicao()));//TIPO_MEDICAO
            p.append(separator + endOfRegister);
            cont.soma1("1350");

            //bloco pai 1350
            //1360
            writter1360(p, r.getReg1360());

            //bloco pai 1350
            //1370
            writter1370(p, r.getReg1370());
        }
    }

    private void writter1360(PrintWriter p, List<Reg1360> lista) {
        for (Reg1360 r : lista) {
            p.append(separator + "1360");
            p.append(separator + form.formatString(r.getNumeroLacre(), 20));//NUM_LACRE
            p.append(separator + form.formatDate(r.getDataAplicacaoLacre()));//DT_APLIC
            p.append(separator + endOfRegister);
            cont.soma1("1360");
        }
    }

    private void writter1370(PrintWriter p, List<Reg1370> lista) {
        for (Reg1370 r : lista) {
            p.append(separator + "1370");
            p.append(separator + form.formatString(r.getNumeroBico(), 3));//NUM_BICO
            // The auxiliary product code wins when it is present and non-empty; otherwise the
            // numeric product id is written, so COD_PROD is never left empty by this choice.
            if ((r.getCodAuxProduto() != null) && (!r.getCodAuxProduto().isEmpty())) {
                p.append(separator + form.formatString(r.getCodAuxProduto(), 60));//COD_PROD
            } else {
                p.append(separator + form.formatNumberLong(r.getIdProduto()));//COD_PROD
            }
            p.append(separator + form.formatString(r.getNumeroTanque(), 3));//NUM TANQUE
            p.append(separator + endOfRegister);
            cont.soma1("1370");
        }
    }

    private void writterReg0206(PrintWriter p, Reg200 pr){
        // Looks the product up again by identifier; 0206 is written only when the product exists
        // and has an ANP classification, otherwise nothing is written and nothing is counted.
        Produto produto = new UtilBDSpedFiscalBloco0().getProdutoPorIdentificador(pr.getIdentificador());
        if (produto != null) {
            if (produto.getClassificacaoProdutoANP() != null) {
                p.append(separator + "0206");
                p.append(separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));//COD_COMB
                p.append(separator + endOfRegister);
                cont.soma1("0206");
            }
        }
    }

    private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
        // Expects at most one billing-options row per company; the lookup is by the empresa
        // property.
        return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa", empresa, 0);
    }

    private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo){
        // Only the value 1 turns on the auxiliary code; null, any other value or a null vo all
        // mean false.
        if ((vo != null) && (vo.getUtilizarCodAuxProduto() != null) && (vo.getUtilizarCodAuxProduto() == 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the 1300 hierarchy for the whole period of vo; vo must not be null here, unlike in
     * getEmpresaUtilizaCodigoAuxiliar.
     */
    private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
            Bloco1 block1300 = new UtilBDSpedFiscalBloco1300().getReg1300(
                    vo.getDataInicial(),
                    vo.getDataFinal(),
                    vo.getEmpresa(),
                    getEmpresaUtilizaCodigoAuxiliar(vo)
            );
        return block1300;
    }

    private void writterE531(PrintWriter p, AjusteApuracaoIpi a) {
        for (Object ob : a.getItemApIpiDoc()) {
            ItemAPIpiDoc it = (ItemAPIpiDoc) ob;
            p.append(separator + "E531");

            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            String chave = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            // prod is never assigned here, so COD_ITEM is always written empty by this method.
            Produto prod = null;
            // An own-note line takes precedence: when both links are set, only the own note
            // supplies participant, model, series, number, date and key.
            if ((it.getItemNotaTerceiros() != null) || (it.getItemNotaPropria() != null)) {
                if (it.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else {
                    if (it.getItemNotaTerceiros() != null) {
                        NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                        pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                        serie = nf.getSerie();
                        mod = nf.getModeloDocFiscal();
                        numeroDoc = nf.getNumeroNota();
                        dataDocumento = nf.getDataEmissao();
                        chave = nf.getChaveNFE();
                    }
                }
            }

            // pes and mod stay null when the item has neither an own nor a third-party note line,
            // so this line and the next then fail with a NullPointerException; each item must link
            // to one of them.
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));//COD_PART
            p.append(separator + mod.getCodigo());//COD_MOD
            p.append(separator + serie);//SER
            p.append(separator );//SUB
            p.append(separator + form.formatNumberInt(numeroDoc));//NUM_DOC
            p.append(separator + form.formatDate(dataDocumento));//DT_DOC
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));//COD_ITEM
            } else {
                p.append(separator );//COD_ITEM
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));//VL_AJ_ITEM
            // Same 44-character rule as the D700 key, but here a null key is tolerated and only
            // padding whitespace is ignored when measuring it.
            if ((chave != null) && (chave.trim().length() == 44)) {
                p.append(separator + chave);//CHV_DOCe
            } else {
                p.append(separator );//CHV_DOCe
            }
            p.append(separator + endOfRegister);
            cont.soma1("E531");
            // Each participant is kept once in hashPessoas, keyed by its identifier, so a person
            // cited by many E531 lines yields a single 0150 later; pessoas keeps the ids in
            // first-seen order.
            if (hashPessoas.containsKey(pes.getIdentificador()) == false) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                //A lista armazena apenas o id da pessoa.
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    /**
     * Block 1350 depends only on the company and the final date, not on the start date.
     */
    private Bloco1 createBlock1350(SpedFiscal vo) {
        Bloco1 block1350 = new UtilBDSpedFiscalBloco1350().getReg1350(
                vo.getEmpresa(),
                vo.getDataFinal()
        );
        return block1350;
    }

    private void writterRegK010(PrintWriter p, Short tipoLeiauteBlocoK) {
        p.append(separator + "K010");
        // The Short layout type is widened to Integer only to reuse formatNumberInt; bloco K
        // layout must be non-null.
        p.append(separator + form.formatNumberInt(Integer.valueOf(tipoLeiauteBlocoK.intValue())));
        p.append(separator + endOfRegister);
        cont.soma1("K010");
    }

    private void writterReg0221(PrintWriter p, Long idProduto, List<Reg221> itensCorrelatos) {
        for (Reg221 r : itensCorrelatos) {
            // Only correlated items whose main identifier matches idProduto are written, so one
            // list can serve every 0200 product; a product with no match writes no 0221.
            if (TMethods.isEquals(r.getIdentificadorPrincipal(), idProduto)) {
                p.append(separator + "0221");
                p.append(separator + form.formatString(r.getIdCodAuxProduto()));//COD_ITEM_ATOMICO
                p.append(separator + form.formatNumber(r.getQuantidade(), 6));//QTD_CONTIDA
                p.append(separator + endOfRegister);
                cont.soma1("0221");
            }
        }
    }

    private void gerarBlocoD700(PrintWriter p, BlocoD nfComunic) {
        if (nfComunic != null) {
            for (Object o : nfComunic.getRegistrosD700()) {
                RegD700 r = (RegD700) o;
                writterRegD700(p, r);
            }
            for (Object o : nfComunic.getParticipantes()) {
                Reg150 r = (Reg150) o;
                // Participants from block D share hashPessoas with E531, so a person already
                // collected by either path is not added a second time.
                if (hashPessoas.containsKey(r.getIdPessoa()) == false) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writterRegD700(PrintWriter p, RegD700 r) {
        p.append(separator + "D700");
        p.append(separator + "0");//IND_OPER
        p.append(separator + "1");//IND_EMIT
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//COD_PART
        p.append(separator + r.getCodModDocFiscal());//COD_MOD
        p.append(separator + r.getCodSituacaoDoc());//COD_SIT
        p.append(separator + r.getSerie());//SER
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));//NUM_DOC
        p.append(separator + form.formatDate(r.getDataEmissao()));//DT_DOC
        p.append(separator + form.formatDate(r.getDataEntSaida()));//DT_E_S
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));//VL_DOC
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//VL_DESC
        p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));//VL_SERV
        p.append(separator + form.formatNumber(0d, 2));//VL_SERV_NT
        p.append(separator + form.formatNumber(0d, 2));//VL_TERC
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));//VL_DA
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//VL_BC_ICMS
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));//VL_ICMS
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//COD_INF
            // An observation is collected for 0450 only the first time its identifier appears;
            // later D700 records reuse the same COD_INF without adding a duplicate.
            if (hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador()) == false) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                observacoes.add(r.getObsFaturamento().getIdentificador());
            }
        } else {
            p.append(separator );//COD_INF
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));//VL_PIS
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));//VL_COFINS
        // The key is written only when it has exactly 44 characters; any other length leaves the
        // field empty. A null key throws here, because length is called with no null check.
        if (r.getChaveNFe().length() == 44) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));//chave da nota
        } else {
            p.append(separator );
        }
        // campos seguintes enviados vazios
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator );
        p.append(separator + endOfRegister);
        // D730 children are written right after their D700 line so the hierarchy reads parent then
        // children; the D700 counter is bumped only after the children are written, which does not
        // change the totals.
        writterRegD730(p, r.getLivrosFiscais());
        cont.soma1("D700");
    }

    private void writterRegD730(PrintWriter p, List<RegD730> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegD730 r = (RegD730) o;
            p.append(separator + "D730");
            p.append(separator + r.getIncidenciaIcms());//CST_ICMS
            p.append(separator + form.clearString(r.getCfop()));//CFOP
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));//ALIQ_ICMS
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));//VL_OPR_LC
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));//VL_BC_ICMS
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));//VL_ICMS
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));//VL_NTML_C
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));//COD_OBS
            } else {
                p.append(separator );//COD_OBS
            }
            p.append(separator + endOfRegister);
            // Each D730 is followed by exactly one D731, so the D731 count always equals the D730
            // count.
            writterRegD731(p, r);
            cont.soma1("D730");
        }
    }

    private void writterRegD731(PrintWriter p, RegD730 r) {
        p.append(separator + "D731");
        p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));//VL_FECP
        p.append(separator + endOfRegister);
        cont.soma1("D731");
    }

    private void writter1700(PrintWriter p, Bloco1 bloco1) {
        // Writes nothing when the 1700 list is null or empty, so no 1700 lines and no count
        // appear.
        if (bloco1.getReg1700() != null) {
            if (!bloco1.getReg1700().isEmpty()) {
                for (Object o : bloco1.getReg1700()) {
                    Reg1700 r = (Reg1700) o;
                    p.append(separator + "1700");
                    p.append(separator + form.clearString(r.getCodigoDispositivo()));//COD_DISP
                    p.append(separator + form.clearString(r.getCodigoModeloDocFiscal()));//COD_MOD
                    p.append(separator + form.clearString(r.getSerie()));//SERIE
                    p.append(separator );//SUB_SERIE
                    p.append(separator + form.formatNumberInt(r.getNumeroInicial()));//NUM_DOC_INI
                    p.append(separator + form.formatNumberInt(r.getNumeroFinal()));//NUM_DOC_FIN
                    p.append(separator + form.formatString(r.getNrAutorizacaoDocFiscal()));//NUM_AUT
                    p.append(separator + endOfRegister);
                    cont.soma1("1700");
                }
            }
        }
    }

    private PrintWriter getPrintWritterCodificado(File f) throws FileNotFoundException, UnsupportedEncodingException {
        // The file is written in ISO-8859-1, so characters outside Latin-1 cannot be represented
        // as they are.
        return new PrintWriter(f, StandardCharsets.ISO_8859_1.name());
    }
}
