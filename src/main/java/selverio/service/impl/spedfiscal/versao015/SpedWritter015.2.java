package selverio.service.impl.spedfiscal.versao015;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model2.Reg450;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao015.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC100NFCe;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC100NotaPropria;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC100NotaTerceiros;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC300NotaPropria;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC400CupomFiscal;
import selverio.service.impl.spedfiscal.versao015.util.blococ.UtilBDSpedFiscalBlocoC500NotaTerceiros;

public class SpedWritter015 {

    private SpedFormat015 form = new SpedFormat015();

    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * These raw collections have no type parameters; code that reads them must cast, and
     * observacoesLancFiscal holds observation ids of mixed origin.
     */
    private HashSet observacoesLancFiscal = new HashSet<>();
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * hashObservacoes maps an observation id to its Reg450, while observacoes keeps the ids in
     * first-seen order for writing 0450 later.
     */
    private HashMap hashObservacoes = new HashMap<>();
    private List observacoes = new ArrayList<>();


    private File createWritterBlockC(Date dataIn, Date dataFim, Empresa emp, char perfil, Short gerarApuracaoIcmsDifal, SpedFiscal vo, Boolean utilizaCodAux, OpcoesImpostosEmp OpcoesImpostosEmp) throws IOException, ExceptionDatabase, ExceptionService {
        // Block C is written to its own temporary file, so the caller is responsible for reading
        // it and deleting it.
        File f = File.createTempFile("sped_bloco_c", ".txt");
        PrintWriter p = new PrintWriter(f);

        //BLOCO C100

        BlocoC notasProprias = null;
        BlocoC notasTerceiros = null;
        BlocoC nfce = null;

        // The C100 loaders run only when the setting equals 1; otherwise all three C100 sources
        // stay null and the C100 writer receives nulls.
        if (vo.getGerarBlocoC100().equals((short) 1)) {
            notasProprias = new UtilBDSpedFiscalBlocoC100NotaPropria().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo, utilizaCodAux);
            notasTerceiros = new UtilBDSpedFiscalBlocoC100NotaTerceiros().getBlocoC100NotasTerceiros(dataIn, dataFim, emp, vo, utilizaCodAux);
            nfce = new UtilBDSpedFiscalBlocoC100NFCe().getBlocoC100NotasProprias(dataIn, dataFim, emp, vo);
        }

        //BLOCO C300

        BlocoC notasSerieD = new UtilBDSpedFiscalBlocoC300NotaPropria().getBlocoC300NotasProprias(dataIn, dataFim, emp, utilizaCodAux);

        //BLOCO C500

        BlocoC notasTercC500 = new UtilBDSpedFiscalBlocoC500NotaTerceiros().getBlocoC500NotasTerceiros(dataIn, dataFim, emp);

        //BLOCO C400

        BlocoC cuponsFiscais = new UtilBDSpedFiscalBlocoC400CupomFiscal().getBlocoC400CuponsFiscais(emp, dataIn, dataFim, perfil, utilizaCodAux);


        // C001 reports data present if any of the six sources has at least one master record; an
        // empty or null list counts as no data, so a block with only empty sources is declared as
        // having no information.
        boolean comDados = (notasProprias != null && notasProprias.getRegistrosC100() != null && !notasProprias.getRegistrosC100().isEmpty())
                || (notasTerceiros != null && notasTerceiros.getRegistrosC100() != null && !notasTerceiros.getRegistrosC100().isEmpty())
                || (notasSerieD != null && notasSerieD.getRegistrosC300() != null && !notasSerieD.getRegistrosC300().isEmpty())
                || (notasTercC500 != null && notasTercC500.getRegistrosC500() != null && !notasTercC500.getRegistrosC500().isEmpty())
                || (cuponsFiscais != null && cuponsFiscais.getRegistrosC400() != null && !cuponsFiscais.getRegistrosC400().isEmpty())
                || (nfce != null && nfce.getRegistrosC100() != null && !nfce.getRegistrosC100().isEmpty());

        writerC001(p, comDados);


        if (comDados) {

            // C100 blocks are only loaded when enabled in the SPED settings
            if (notasProprias != null) {
                // Observation ids are gathered into a set before any register is written, so an id
                // shared by several notes, coupons or C500 documents is kept only once.
                observacoesLancFiscal.addAll(getObsNotasC100(notasProprias.getRegistrosC100()));
            }
            if (notasTerceiros != null) {
                observacoesLancFiscal.addAll(getObsNotasC197(notasTerceiros.getRegistrosC100()));
            }
            // cuponsFiscais and notasTercC500 are dereferenced without a null check, unlike the
            // C100 sources, so their loaders must return a non-null BlocoC whenever comDados is
            // true.
            observacoesLancFiscal.addAll(getObsCuponsC400(cuponsFiscais.getRegistrosC400()));
            observacoesLancFiscal.addAll(getObsNotasC500(notasTercC500.getRegistrosC500()));


            // The sub-blocks are written in the order C100, C300, C400, C500, and that order is
            // the order the lines appear in the file, so changing the call order changes the file
            // layout.
            gerarBlocoC100(p, notasProprias, notasTerceiros, nfce, emp, gerarApuracaoIcmsDifal, vo, utilizaCodAux, OpcoesImpostosEmp);

            gerarBlocoC300(p, notasSerieD, emp);

            gerarBlocoC400(p, emp, dataIn, dataFim, cuponsFiscais);

            gerarBlocoC500(p, notasTercC500);

        }

        // C990 closes block C and is written whether or not the block had data, so it comes after
        // every register that cont.soma1 counts.
        writterC990(p);

        // The writer is closed only on the normal path; if a loader or writer throws, the
        // temporary file stays open and is not returned.
        p.flush();
        p.close();
        return f;
    }

    /**
     * The name refers to C197, but the ids come from each note's C195 observation records; null
     * ids are skipped and duplicates are kept until the caller adds them to the set.
     */
    private List getObsNotasC197(List<RegC100> regC100) {
        List dados = new ArrayList<>();
        for (Object o : regC100) {
            RegC100 reg = (RegC100) o;
            for (RegC195 regC195 : reg.getRegC195()) {
                if (regC195.getIdObservacao() != null) {
                    dados.add(regC195.getIdObservacao());
                }
            }
        }
        return dados;
    }

    /**
     * This collects observation ids from every D195 under each D190 of every D100, skipping null
     * ids.
     */
    private List getObsConhecimentosD197(List<RegD100> regD100) {
        List dados = new ArrayList<>();
        for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            for (RegD190 regD190 : reg.getLivrosFiscais()) {
                for (RegD195 regD195 : regD190.getRegD195()) {
                    if (regD195.getIdObservacao() != null) {
                        dados.add(regD195.getIdObservacao());
                    }
                }
            }
        }
        return dados;
    }

    private Object getObsNotasC195(RegC195 regC195) {
        return regC195.getIdObservacao();
    }

    /**
     * Each register line starts with the separator and ends with a separator followed by CRLF, so
     * a register with n fields produces n+1 pipes.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + ("C300"));
        p.append(separator + (r.getCodModeloDocFiscal()));
        p.append(separator + (form.formatStringClear(r.getSerie())));

        // An empty field is kept here between the series and the initial document number so the
        // later fields stay in their fixed positions.
        p.append(separator);

        p.append(separator + (form.formatNumberInt(r.getNumDocInicial())));
        p.append(separator + (form.formatNumberInt(r.getNumDocFinal())));
        p.append(separator + (form.formatDate(r.getDataEmissao())));
        p.append(separator + (form.formatNumber(r.getValorTotal(), 2)));
        p.append(separator + (form.formatNumber(r.getValorPis(), 2)));
        p.append(separator + (form.formatNumber(r.getValorCofins(), 2)));
        p.append(separator); // CodCtaContabil

        p.append(separator + (endOfRegister));

        // Every written line is counted by its register code; the counts are used in the closing
        // records, so a line written without soma1 would make the totals wrong.
        cont.soma1("C300");

        //Mestre X Detalhe
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        // Unlike C310, the C320 list has no null check, so a C300 with no C320 list must carry an
        // empty list.
        writterRegC320(p, r.getRegistrosC320());

    }

    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {

        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;

            p.append(separator + ("C310"));
            p.append(separator + (form.formatNumberInt(r.getNumDocCanc())));
            p.append(separator + (endOfRegister));

            cont.soma1("C310");

        }

    }

    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;

            p.append(separator + ("C320"));

            p.append(separator + (r.getCodIncidenciaIcms()));
            p.append(separator + (form.formatStringClear(r.getCfop())));
            p.append(separator + (form.formatNumber(r.getAliquotaIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorTotal(), 2)));
            p.append(separator + (form.formatNumber(r.getValorBCIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorNaoTributado(), 2)));
            p.append(separator);
            p.append(separator + (endOfRegister));

            cont.soma1("C320");

            // Each C320 is followed right away by its C321 items, so item lines stay nested under
            // their summary line.
            writterRegC321(p, r.getRegistrosC321());

        }

    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;

            p.append(separator + ("C321"));

            // getCodProduto must not be null here because toString is called on it directly.
            p.append(separator + (r.getCodProduto().toString()));
            p.append(separator + (form.formatNumber(r.getQuantidade(), 3)));
            p.append(separator + (r.getUnidMedida()));
            p.append(separator + (form.formatNumber(r.getValorItem(), 2)));
            p.append(separator + (form.formatNumber(r.getValorDesconto(), 2)));
            p.append(separator + (form.formatNumber(r.getValorBCIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorPis(), 2)));
            p.append(separator + (form.formatNumber(r.getValorCofins(), 2)));
            p.append(separator + (endOfRegister));

            cont.soma1("C321");

        }

    }

    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + ("C500"));
        // Operation type and issuer are fixed at 0 and 1, so every C500 written here is recorded
        // as an entry issued by a third party.
        p.append(separator + ("0")); //Tipo Operacao
        p.append(separator + ("1")); //Emitente
        p.append(separator + (form.formatNumberLong(Long.valueOf(r.getIdParticipante())))); // Cod Cliente - que no caso seria o fornecedor
        p.append(separator + (r.getCodModDocFiscal())); //Modelo Documento Fiscal
        p.append(separator + (r.getCodSituacaoDoc())); // Cod Situacao do Documento
        p.append(separator + (r.getSerie())); //Serie Documento
        p.append(separator); // Subserie Documento Fiscal
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + (r.getCodConsumoEnergia())); // Codigo do Consumo de Energia Eletrica
        } else {
            p.append(separator);
        }
        p.append(separator + (form.formatNumberInt(r.getNumeroDoc()))); // Numero do Documento Fiscal
        p.append(separator + (form.formatDate(r.getDataEmissao()))); // Data da Emissao NF
        p.append(separator + (form.formatDate(r.getDataEntSaida()))); // Data da Entrada ou Saida
        p.append(separator + (form.formatNumber(r.getValorDoc(), 2))); //Valor Total da Nota Fiscal
        p.append(separator + (form.formatNumber(r.getValorDesconto(), 2))); // Valor Desconto
        // The document value is written again in this position, and the next two fields are fixed
        // at zero.
        p.append(separator + (form.formatNumber(r.getValorDoc(), 2)));
        p.append(separator + (form.formatNumber(0D, 2)));
        p.append(separator + (form.formatNumber(0D, 2)));
        p.append(separator + (form.formatNumber(r.getValorDespAcessorias(), 2)));
        p.append(separator + (form.formatNumber(r.getValorBCIcms(), 2)));
        p.append(separator + (form.formatNumber(r.getValorICMS(), 2)));
        p.append(separator + (form.formatNumber(r.getValorBCIcmsST(), 2))); // Bc Calculo do Icms ST
        p.append(separator + (form.formatNumber(r.getValorIcmsST(), 2))); //Icms Retido por Substituicao
        if (r.getObsFaturamento() != null) {
            p.append(separator + (form.formatNumberLong(r.getObsFaturamento().getIdentificador()))); ///Observacoes do Lançamento Fiscal  --- DADO PARA O REG450 ---
            // Each observation id gets one Reg450 the first time it is seen; later C500s with the
            // same id only write the id. The insertion order in observacoes keeps the order in
            // which ids first appeared.
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                // Pipes are removed from the description because the pipe is the field separator
                // and would shift every field after it.
                reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);
        }
        p.append(separator + (form.formatNumber(r.getValorPis(), 2)));
        p.append(separator + (form.formatNumber(r.getValorCofins(), 2))); // Valor da Cofins
        if (r.getTipoLigacao() != null) {
            p.append(separator + (r.getTipoLigacao())); //Tipo de Ligacao - A, M, T ou Nulo
        } else {
            p.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + (r.getGrupoTensao())); ///Codigo do grupo de tensao devido a Modalidade Tarifaria
        } else {
            p.append(separator);
        }
        if (r.getChave() != null) {
            p.append(separator + (r.getChave())); // Numero da Chave da Conta de Energia
        } else {
            p.append(separator);
        }
        if (r.getFinalidadeEmissao() != null) {
            p.append(separator + (r.getFinalidadeEmissao())); // Finalidade Emissão
        } else {
            p.append(separator);
        }
        // This empty field holds its position between the issue purpose and the recipient
        // indicator.
        p.append(separator);
        if (r.getIndicadorDestinatario() != null) {
            p.append(separator + (r.getIndicadorDestinatario().toString())); // Código de identificador de destinatário - Típico enquadramento perante o contribuinte
        } else {
            p.append(separator);
        }
        if (r.getCodigoMunicipioDestinatario() != null) {
            p.append(separator + (r.getCodigoMunicipioDestinatario())); // Código Municipio Ibge do Destinatario
        } else {
            p.append(separator);
        }
        if (r.getContaContabil() != null) {
            p.append(separator + (r.getContaContabil())); // Conta Contabil do Fornecedor
        } else {
            p.append(separator);
        }
        p.append(separator + (endOfRegister));

        cont.soma1("C500");

        //Mestre X Detalhe
        writterRegC590(p, r.getRegC590());
    }

    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (Object o: livrosFiscais){
            RegC590 r = (RegC590) o;

            p.append(separator + ("C590"));
            p.append(separator + (r.getIncidenciaIcms()));
            p.append(separator + (form.formatStringClear(r.getCfop())));
            p.append(separator + (form.formatNumber(r.getAliquotaIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorOperacao(), 2))); // Valor Operacao
            p.append(separator + (form.formatNumber(r.getBcCalculoIcms(), 2)));
            p.append(separator + (form.formatNumber(r.getValorIcms(), 2)));
            // The ST base and ST ICMS are always written as zero for C590.
            p.append(separator + (form.formatNumber(0, 2))); // Bc Icms Subst
            p.append(separator + (form.formatNumber(0, 2)));
            p.append(separator + (form.formatNumber(r.getValorNaoTribIcms(), 2)));
            // A missing observation becomes an empty last field rather than being left out, so the
            // field count does not change.
            if (r.getObservacoesLv() != null){
                p.append(separator + (form.formatNumberLong(r.getObservacoesLv())));
            }else {
                p.append(separator);
            }
            p.append(separator + (endOfRegister));

            cont.soma1("C590");
        }
    }

    private void writerC001(PrintWriter p, boolean dadosInformados) {
        // C001 uses inverted logic: 0 means the block has data and 1 means it is empty, so
        // comDados true writes 0.
        int dadosInf = (dadosInformados ? 0 : 1);
        p.append(separator + ("C001"));
        p.append(separator + (String.valueOf(dadosInf)));
        p.append(separator + (endOfRegister));

        cont.soma1("C001");

    }

    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()){
            for(Object o: regC111){
                RegC111 r = (RegC111) o;
                p.append(separator + ("C111"));
                // The process number is formatted to a length of 15, and the origin code is
                // concatenated through an empty string so that a null becomes the text null.
                p.append(separator + (form.formatString(r.getNumeroProcesso(), 15)));
                p.append(separator + ("") + (r.getCodOrigem()));
                p.append(separator + (endOfRegister));

                cont.soma1("C111");
            }
        }
    }

    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if (regC112 != null && !regC112.isEmpty()){
            for (Object o: regC112){
                RegC112 ob = (RegC112) o;
                p.append(separator + ("C112"));
                p.append(separator + ("") + (ob.getCodigoProc()));
                p.append(separator + (ob.getUf()));
                p.append(separator + (form.formatString(ob.getNrDocArrecadacao())));
                p.append(separator + (form.formatString(ob.getCodAutenticacao())));
                p.append(separator + (form.formatNumber(ob.getValorDoc(), 2)));
                p.append(separator + (form.formatDate(ob.getDataVencimento())));
                p.append(separator + (form.formatDate(ob.getDataPagamento())));
                p.append(separator + (endOfRegister));

                cont.soma1("C112");
            }
        }
    }

    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if (regC114 != null && !regC114.isEmpty()){
            for (Object o: regC114){
                RegC114 ob = (RegC114) o;
                p.append(separator + ("C114"));
                p.append(separator + (ob.getCodModeloDocFiscal()));
                p.append(separator + (ob.getNrSerieFabECF()));
                // The cash register number is formatted to 3 and the document number to 6.
                p.append(separator + (form.formatNumber(ob.getNrCaixa(), 3)));
                p.append(separator + (form.formatNumber(ob.getNrDocumento(), 6)));
                p.append(separator + (form.formatDate(ob.getDataEmissao())));
                p.append(separator + (endOfRegister));

                cont.soma1("C114");
            }
        }
    }

    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if (regC113 != null && !regC113.isEmpty()){
            for (Object o: regC113){
                RegC113 ob = (RegC113) o;
                p.append(separator + ("C113"));
                p.append(separator + ("0")); //Tipo Operacao
                p.append(separator + ("1")); //Emitente
                p.append(separator + (form.formatString(ob.getSerie(), 4)));
                p.append(separator); // Sub Serie
                p.append(separator + (form.formatNumber(ob.getNumDocumento())));
                p.append(separator + (form.formatDate(ob.getDataEmissao())));
                // The NF-e key is written only when, after trimming, it is exactly 44 characters;
                // any other length leaves the field empty. The key itself is written untrimmed.
                if (ob.getChaveNFe() != null && ob.getChaveNFe().trim().length() == 44) {
                    p.append(separator + (ob.getChaveNFe())); // Chave da NFE
                }else {
                    p.append(separator);
                }
                p.append(separator + (endOfRegister));

                cont.soma1("C113");
            }
        }
    }

    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
        // C140 is written only when the setting equals 1 and the total of the titles is greater
        // than zero. A null total would throw during unboxing.
        if (regC140 != null && vo.getGerarBlocoC140().equals((short)1)){
            Double valorTotalTit = regC140.getValorTitulos();
            if (valorTotalTit > 0D) {
                p.append(separator + ("C140"));
                // The issuer indicator is fixed at 1, meaning third parties, and the title type is
                // fixed at 00.
                p.append(separator + ("1")); // indicador do emitente do titulo 0 -emissao propria -- 1 - terceiros
                p.append(separator + ("00")); // Titulo de Credito
                p.append(separator);
                p.append(separator + (form.formatString(regC140.getNumeroTitulo().toString())));
                p.append(separator + ("") + (regC140.getNumeroParcelas()));
                p.append(separator + (form.formatNumber(valorTotalTit, 2)));
                p.append(separator + (endOfRegister));

                cont.soma1("C140");

                //Detalhe
                writterC141(p, regC140.getRegC141());
            }
        }
    }

    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        for (Object o: regC141){
            RegC141 t = (RegC141) o;
            p.append(separator + ("C141"));
            // The installment number is turned into an int before formatting, so any fractional
            // part is dropped.
            p.append(separator + (form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue()))));
            p.append(separator + (form.formatDate(t.getDataVencimento())));
            p.append(separator + (form.formatNumber(t.getValorTitulo(), 2)));
            p.append(separator + (endOfRegister));

            cont.soma1("C141");
        }
    }
}
