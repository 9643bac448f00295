/*
 * Passes HR records to per-event eSocial generators, reading every input from the
 * CoreRequestContext attributes and handing it to a new UtilityGeracao… or Utility… instance for
 * one event code. The class keeps no state between calls. salvarSaneamentoDadosColaborador walks a
 * batch of items, emits an admission or termination event for each, then persists the batch.
 * gerarEventoRetificacao picks a correction generator from the record's runtime type and the
 * requested event code. gerarRetificacaoDirf first queries the S1020 records tied to a payroll
 * closing and a rubric, then re-emits each one.
 */
package selverio.service.impl.esocial;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ConvocacaoContratoIntermitente;
import selverio.model.vo.ESocS1020;
import selverio.model.vo.EmissaoAvisoTrabalhado;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocAquisicaoProducaoRural;
import selverio.model.vo.EsocComunicadoAcidTrab;
import selverio.model.vo.EsocCondicoesAmbientaisTrabalho;
import selverio.model.vo.EsocFechamentoFolha;
import selverio.model.vo.EsocMonitoramentoSaude;
import selverio.model.vo.EsocS1010;
import selverio.model.vo.EsocSolicitacaoPagamentoContigencia;
import selverio.model.vo.ExclusaoEventosEsocial;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.ItemSaneamentoDadosColaborador;
import selverio.model.vo.LancamentoAtestado;
import selverio.model.vo.Recisao;
import selverio.model.vo.SaneamentoDadosColaborador;
import selverio.model.vo.TerminoTrabalhadorSemVinculo;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TransferenciaColaborador;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.esocial.aquisicaoprodutorural.UtilityGeracao1250;
import selverio.service.impl.esocial.colaborador.admissao.UtilityGeracao2200;
import selverio.service.impl.esocial.colaborador.afastamentos.UtilityGeracao2230;
import selverio.service.impl.esocial.colaborador.afastamentos.UtilityGeracao2230Atestado;
import selverio.service.impl.esocial.colaborador.afastamentos.UtilityGeracao2230Ferias;
import selverio.service.impl.esocial.colaborador.alteracaocadastral.UtilityGeracao2205;
import selverio.service.impl.esocial.colaborador.alteracaocontratual.UtilityGeracao2206;
import selverio.service.impl.esocial.colaborador.alteracaotsv.UtilityGeracao2306;
import selverio.service.impl.esocial.colaborador.avisoprevio.UtilityGeracao2250;
import selverio.service.impl.esocial.colaborador.desligamento.UtilityGeracaoS2299;
import selverio.service.impl.esocial.colaborador.iniciotsv.UtilityGeracao2300;
import selverio.service.impl.esocial.colaborador.terminotsv.UtilityGeracao2399;
import selverio.service.impl.esocial.colaborador.transferenciacolaborador.Utility2200Transferencia;
import selverio.service.impl.esocial.colaborador.transferenciacolaborador.Utility2299Transferencia;
import selverio.service.impl.esocial.contratointermitente.UtilityGeracaoEvento2260;
import selverio.service.impl.esocial.exclusaoeventos.UtilityGeracao3000;
import selverio.service.impl.esocial.fechamentofolha.UtilityGeracao1200;
import selverio.service.impl.esocial.fechamentofolha.UtilityGeracao1210;
import selverio.service.impl.esocial.fechamentofolha.UtilityGeracao1280;
import selverio.service.impl.esocial.solicitacaopagcontigencia.UtilityPagamentoContigencia1295;
import selverio.service.impl.esocial.sst.ambiente.UtilityGeracao2240;
import selverio.service.impl.esocial.sst.cat.UtilityGeracao2210;
import selverio.service.impl.esocial.sst.monitoramentosaude.UtilityGeracao2220;

public class ServiceSaneamentoColaboradorEsocial extends CoreService {

    /**
     * Each of these sixteen constants equals the name of one public method below, so a caller that
     * selects a method by this string stops finding it if a method is renamed without its
     * constant.
     */
    public static final String SALVAR_SANEAMENTO_DADOS_COLABORADOR = "salvarSaneamentoDadosColaborador";
    public static final String GERAR_EVENTO_RETIFICACAO = "gerarEventoRetificacao";
    public static final String GERAR_EVENTO_ALTERACAO_CADASTRAL_2205 = "gerarEventoAlteracaoCadastral2205";
    public static final String GERAR_EVENTO_ALTERACAO_CONTRATO_2206 = "gerarEventoAlteracaoContrato2206";
    public static final String GERAR_EVENTO_ALTERACAO_CONTRATO_2306 = "gerarEventoAlteracaoContrato2306";
    public static final String GERAR_EVENTO_ATESTADO = "gerarEventoAtestado";
    public static final String GERAR_EVENTO_AFASTAMENTO = "gerarEventoAfastamento";
    public static final String GERAR_EVENTO_AVISO_PREVIO = "gerarAvisoPrevio";
    public static final String GERAR_EVENTO_AFASTAMENTO_FERIAS = "gerarEventoAfastamentoFerias";
    public static final String GERAR_EVENTO_EXCLUSAO = "gerarEventoExclusao";
    public static final String GERAR_EVENTO_CAT = "gerarEventoCat";
    public static final String GERAR_EVENTO_MONITORAMENTO = "gerarEventoMonitoramento";
    public static final String GERAR_EVENTO_CONDICOES = "gerarEventoCondicoes";
    public static final String GERAR_EVENTO_TRANSFERENCIA = "gerarEventoTransferencia";
    public static final String GERAR_EVENTO_PAG_CONTIGENCIA = "esocEventoPagContigencia";
    public static final String GERAR_RETIFICACAO_DIRF = "gerarRetificacaoDirf";

    /**
     * Reads the batch from "vo" plus the user, company and HR company attributes, generates one
     * event per item, and only then saves the batch. The saved object returned by saveOrUpdate is
     * what the caller receives.
     */
    public Object salvarSaneamentoDadosColaborador(final CoreRequestContext request) throws ExceptionDatabase, ExceptionEsocial, ExceptionReflection, ExceptionService {

        SaneamentoDadosColaborador vo = (SaneamentoDadosColaborador) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        EmpresaRh empresarh = (EmpresaRh) request.getAttribute("empresaRh");

        // The batch's event type is read once per item, so every item of one batch follows the
        // same branch. An empty item list generates nothing but still saves the batch.
        for (ItemSaneamentoDadosColaborador item : vo.getItemSaneamento()) {
            // Termination batches (2299 or 2399) take the record linked to the item and never look
            // at the liberado flag. Only the admission branch below checks that flag.
            if (vo.getTipoEvento().getIdentificador().equals(ConstantsESocial.REGISTRO_2299) || vo.getTipoEvento().getIdentificador().equals(ConstantsESocial.REGISTRO_2399)) {
                if (vo.getTipoEvento().getIdentificador().equals(ConstantsESocial.REGISTRO_2299)) {
                    Recisao recisao = item.getRecisao();
                    // Only the 2299 generator also receives the HR company; the 2399 call below is
                    // given user and company only.
                    new UtilityGeracaoS2299().geracaoEventoS2299(recisao, usuario, empresa, empresarh);
                } else if (vo.getTipoEvento().getIdentificador().equals(ConstantsESocial.REGISTRO_2399)) {
                    TerminoTrabalhadorSemVinculo termino = item.getTermino();
                    new UtilityGeracao2399().geracaoEventoS2299(termino, usuario, empresa);
                }
            } else {
                // For any other event type, the collaborator type decides between 2200 and 2300,
                // and an item counts only when liberado is 1. Example: EMPREGADO with liberado 1
                // goes to 2200, ESTAGIARIO with liberado 1 goes to 2300, and EMPREGADO with
                // liberado 0 gets nothing. A type outside both sets is skipped silently.
                Colaborador colaborador = item.getColaborador();
                if (this.get2200(colaborador) && item.getLiberado().equals((short) 1)) {
                    new UtilityGeracao2200().geracaoEventoS2200(colaborador, usuario, empresa);
                } else if (this.get2300(colaborador) && item.getLiberado().equals((short) 1)) {
                    new UtilityGeracao2300().geracaoEventoS2300(colaborador, usuario, empresa);
                }
            }
        }

        // Saving comes after the loop, so an exception from any generator leaves the batch unsaved
        // even if earlier items already produced events.
        vo = (SaneamentoDadosColaborador) CoreDAOFactory.getInstance().getDAOSaneamentoDadosEsocial().saveOrUpdate(vo);

        return vo;

    }

    /**
     * Chooses a correction generator by testing the entity's runtime class in a fixed order, and
     * within some classes by the requested event code in tipoRet. tipoEvento and, where a
     * generator takes it, empresaRh are passed through unchanged.
     */
    public void gerarEventoRetificacao(final CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        InterfaceVOEsocial entidade = (InterfaceVOEsocial) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short tipoEvento = (Short) request.getAttribute("tipoEvento");
        Long tipoRet = (Long) request.getAttribute("tipoRet");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");

        // For a collaborator, tipoRet picks the event. A tipoRet matching none of the inner tests
        // generates nothing and raises no error, because the final exception belongs only to the
        // outer chain.
        if (entidade instanceof Colaborador) {
            Colaborador vo = (Colaborador) entidade;
            // Both 2200 and 2300 codes are handled alike: the collaborator type, not tipoRet,
            // decides the generator. Example: tipoRet 2200 for an ESTAGIARIO still goes to the
            // 2300 correction. These inline type sets repeat those in get2200 and get2300, so a
            // change to one set must be made in both places.
            if (tipoRet.equals(ConstantsESocial.REGISTRO_2200) || tipoRet.equals(ConstantsESocial.REGISTRO_2300)) {
                if (vo.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.EMPREGADO.getValue()) || vo.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())) {
                    new UtilityGeracao2200().geracaoEventoRetificacaoS2200(vo, usuario, empresa, tipoEvento);
                } else if (vo.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO.getValue()) || vo.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue()) || vo.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.SOCIO_DIRETOR.getValue()) || vo.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.ESTAGIARIO.getValue())) {
                    new UtilityGeracao2300().geracaoEventoRetificacaoS2300(vo, usuario, empresa, tipoEvento);
                }
            } else if (tipoRet.equals(ConstantsESocial.REGISTRO_2205)) {
                new UtilityGeracao2205().geracaoEventoRetificacaoS2200(vo, usuario, empresa, tipoEvento);
            } else if (tipoRet.equals(ConstantsESocial.REGISTRO_2206)) {
                new UtilityGeracao2206().geracaoEventoRetificacaoS2206(vo, usuario, empresa, tipoEvento);
            } else if (tipoRet.equals(ConstantsESocial.REGISTRO_2306)) {
                // The 2306 correction takes a fifth argument that this path always leaves null.
                new UtilityGeracao2306().geracaoEventoRetificacaoS2306(vo, usuario, empresa, tipoEvento, null);
            }
        } else if (entidade instanceof EmissaoAvisoTrabalhado) {

            EmissaoAvisoTrabalhado aviso = (EmissaoAvisoTrabalhado) entidade;
            new UtilityGeracao2250().geracaoEventoRetificacaoS2250(aviso, usuario, empresa, tipoEvento);

        } else if (entidade instanceof FeriasColaborador) {

            // Vacation records are corrected only when 2230 is requested; any other code does
            // nothing, without error.
            if (tipoRet.equals(ConstantsESocial.REGISTRO_2230)) {
                FeriasColaborador ferias = (FeriasColaborador) entidade;

                new UtilityGeracao2230Ferias().geracaoEventoRetificacaoS2230(ferias, usuario, empresa, tipoEvento);
            }

        } else if (entidade instanceof AfastamentoColaborador) {

            AfastamentoColaborador afastamento = (AfastamentoColaborador) entidade;
            // Any code other than RETIFICAR_AFASTAMENTO_SAIDA, including one unrelated to leave,
            // selects the return-side correction.
            if (tipoRet.equals(ConstantsESocial.RETIFICAR_AFASTAMENTO_SAIDA)) {
                new UtilityGeracao2230().geracaoEventoRetificacaoS2230Saida(afastamento, usuario, empresa, tipoEvento);
            } else {
                new UtilityGeracao2230().geracaoEventoRetificacaoS2230Retorno(afastamento, usuario, empresa, tipoEvento);
            }

        } else if (entidade instanceof LancamentoAtestado) {

            LancamentoAtestado atestado = (LancamentoAtestado) entidade;
            new UtilityGeracao2230Atestado().geracaoEventoRetificacaoS2230(atestado, usuario, empresa, tipoEvento);

        } else if (entidade instanceof TransferenciaColaborador) {

            TransferenciaColaborador transferencia = (TransferenciaColaborador) entidade;
            // Correcting a transfer re-emits only the 2299 side, through the same
            // Utility2299Transferencia class that gerarEventoTransferencia uses.
            new Utility2299Transferencia().geracaoEventoRetificacaoS2299(transferencia, usuario, empresa, tipoEvento);

        } else if (entidade instanceof Recisao) {

            Recisao recisao = (Recisao) entidade;
            new UtilityGeracaoS2299().geracaoEventoRetificacaoS2299(recisao, usuario, empresa, tipoEvento, empresaRh);

        } else if (entidade instanceof EsocAquisicaoProducaoRural) {

            EsocAquisicaoProducaoRural aquisicao = (EsocAquisicaoProducaoRural) entidade;
            new UtilityGeracao1250().geracaoEventoRetificacaoS1250(aquisicao, usuario, empresa, tipoEvento);

        } else if (entidade instanceof EsocS1010) {
           
            EsocS1010 s1010 = (EsocS1010) entidade;
            // A lone S1010 record is corrected through the 1200 generator, the same generator used
            // for each S1010 of a closing further down.
            new UtilityGeracao1200().geracaoEventoRetificacaoS1200(s1010, usuario, empresa, tipoEvento, empresaRh);

        } else if (entidade instanceof ESocS1020) {
          
            ESocS1020 s1020 = (ESocS1020) entidade;
            new UtilityGeracao1210().geracaoEventoRetificacaoS1210(s1020, usuario, empresa, tipoEvento, empresaRh);

        } else if (entidade instanceof EsocFechamentoFolha && tipoRet.equals(ConstantsESocial.REGISTRO_1200)) {

            EsocFechamentoFolha esoc = (EsocFechamentoFolha) entidade;
            // One correction is issued per S1010 of the closing; a closing with no S1010 records
            // produces none.
            for (EsocS1010 e : esoc.getEsocS1010())
                new UtilityGeracao1200().geracaoEventoRetificacaoS1200(e, usuario, empresa, tipoEvento, empresaRh);

        } else if (entidade instanceof EsocFechamentoFolha && tipoRet.equals(ConstantsESocial.REGISTRO_1210)) {

            EsocFechamentoFolha esoc = (EsocFechamentoFolha) entidade;
            // Same per-record pattern as the 1200 branch, over the closing's S1020 list.
            for (ESocS1020 e : esoc.getEsocS1020())
                new UtilityGeracao1210().geracaoEventoRetificacaoS1210(e, usuario, empresa, tipoEvento, empresaRh);

        } else if (entidade instanceof ConvocacaoContratoIntermitente) {
            ConvocacaoContratoIntermitente convocacao = (ConvocacaoContratoIntermitente) entidade;
            new UtilityGeracaoEvento2260().geracaoEventoRetificacaoS2260(convocacao, usuario, empresa, tipoEvento);
        } else if (entidade instanceof EsocFechamentoFolha && tipoRet.equals(ConstantsESocial.REGISTRO_1280)) {
            EsocFechamentoFolha esoc = (EsocFechamentoFolha) entidade;
            // Unlike 1200 and 1210, the 1280 correction gets the whole closing in a single call.
            new UtilityGeracao1280().geracaoEventoRetificacaoS1280(esoc, usuario, empresa, tipoEvento, empresaRh);
        } else if (tipoRet.equals(ConstantsESocial.REGISTRO_2220)) {
            EsocMonitoramentoSaude monitoramento = (EsocMonitoramentoSaude) entidade;
            new UtilityGeracao2220().geracaoEventoRetificacaoS2220(monitoramento, usuario, empresa, tipoEvento);
        } else {
            // Reached when no type or code test matched.
            throw new ExceptionEsocial("Evento ainda não implementado para retificação. Entre em contato com o Suporte");
        }

    }

    /**
     * Generates a 2205 event from the collaborator, passing the caller's "dataAlteracao" date
     * straight to the generator.
     */
    public void gerarEventoAlteracaoCadastral2205(final CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        Colaborador vo = (Colaborador) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Date dataAlteracao = (Date) request.getAttribute("dataAlteracao");

        new UtilityGeracao2205().geracaoEventoS2205(vo, usuario, empresa, dataAlteracao);

    }

    /**
     * Generates a 2206 event, passing both the change date and the free-text "obs" attribute to
     * the generator.
     */
    public void gerarEventoAlteracaoContrato2206(final CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        Colaborador vo = (Colaborador) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        String obs = (String) request.getAttribute("obs");
        Date dataAlteracao = (Date) request.getAttribute("dataAlteracao");
        new UtilityGeracao2206().geracaoEventoS2206(vo, usuario, empresa, dataAlteracao, obs);
    }

    /**
     * Generates a 2306 event with the change date; this call has no observation argument.
     */
    public void gerarEventoAlteracaoContrato2306(final CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        Colaborador vo = (Colaborador) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Date dataAlteracao = (Date) request.getAttribute("dataAlteracao");
        new UtilityGeracao2306().geracaoEventoS2306(vo, usuario, empresa, dataAlteracao);
    }

    /**
     * True only for EMPREGADO and MENOR_APRENDIZ, the types that salvarSaneamentoDadosColaborador
     * sends to the 2200 generator.
     */
    private boolean get2200(Colaborador colaborador) {
        if (colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.EMPREGADO.getValue()) || colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for SOCIO_DIRETOR, ESTAGIARIO, AUTONOMO and AUTONOMO_FRETE. This set shares no
     * type with get2200, so at most one of the two matches a collaborator.
     */
    private boolean get2300(Colaborador colaborador) {
        if (colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.SOCIO_DIRETOR.getValue()) || colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.ESTAGIARIO.getValue()) || colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO.getValue()) || colaborador.getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Generates a 2230 event from a medical-certificate entry, with user and company only.
     */
    public void gerarEventoAtestado(final CoreRequestContext request) throws ExceptionEsocial, ExceptionService, ExceptionDatabase, ExceptionReflection {

        LancamentoAtestado vo = (LancamentoAtestado) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Short tipo = (Short) request.getAttribute("tipo");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        new UtilityGeracao2230Atestado().geracaoEventoS2230(vo, usuario, empresa);

    }
    
    /**
     * Unlike the certificate and vacation paths, the leave generator also receives the "tipo"
     * attribute.
     */
    public void gerarEventoAfastamento(final CoreRequestContext request) throws ExceptionEsocial, ExceptionService, ExceptionDatabase, ExceptionReflection {

        AfastamentoColaborador vo = (AfastamentoColaborador) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Short tipo = (Short) request.getAttribute("tipo");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        new UtilityGeracao2230().geracaoEventoS2230(vo, usuario, empresa, tipo);

    }

    /**
     * Generates a 2250 event from the notice record.
     */
    public void gerarAvisoPrevio(final CoreRequestContext request) throws ExceptionEsocial, ExceptionService, ExceptionReflection, ExceptionDatabase {

        EmissaoAvisoTrabalhado vo = (EmissaoAvisoTrabalhado) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        new UtilityGeracao2250().geracaoEventoS2250(vo, usuario, empresa);

    }

    /**
     * Generates a 2230 event from a vacation record through the vacation-specific generator.
     */
    public void gerarEventoAfastamentoFerias(final CoreRequestContext request) throws ExceptionEsocial, ExceptionService, ExceptionReflection, ExceptionDatabase {

        FeriasColaborador vo = (FeriasColaborador) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        new UtilityGeracao2230Ferias().geracaoEventoS2230(vo, usuario, empresa);

    }

    /**
     * Generates a 3000 event from the exclusion record.
     */
    public void gerarEventoExclusao(final CoreRequestContext request) throws ExceptionEsocial, ExceptionService, ExceptionReflection, ExceptionDatabase {

        ExclusaoEventosEsocial vo = (ExclusaoEventosEsocial) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        new UtilityGeracao3000().geracaoEventoS3000(vo, usuario, empresa);

    }

    /**
     * Generates a 2210 event from the accident report.
     */
    public void gerarEventoCat(final CoreRequestContext request) throws ExceptionEsocial, ExceptionService, ExceptionReflection, ExceptionDatabase {

        EsocComunicadoAcidTrab vo = (EsocComunicadoAcidTrab) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        new UtilityGeracao2210().geracaoEventoS2210(vo, usuario, empresa);

    }

    /**
     * Generates a 2220 event from the health-monitoring record.
     */
    public void gerarEventoMonitoramento(final CoreRequestContext request) throws ExceptionEsocial, ExceptionService, ExceptionReflection, ExceptionDatabase {

        EsocMonitoramentoSaude vo = (EsocMonitoramentoSaude) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        new UtilityGeracao2220().geracaoEventoS2220(vo, usuario, empresa);
    }

    /**
     * Generates a 2240 event from the working-conditions record.
     */
    public void gerarEventoCondicoes(final CoreRequestContext request) throws ExceptionEsocial, ExceptionService, ExceptionReflection, ExceptionDatabase {

        EsocCondicoesAmbientaisTrabalho vo = (EsocCondicoesAmbientaisTrabalho) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        new UtilityGeracao2240().geracaoEventoS2240(vo, usuario, empresa);
    }

    /**
     * Reads no "empresa" attribute; both companies come from the transfer record itself.
     */
    public void gerarEventoTransferencia(final CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        TransferenciaColaborador vo = (TransferenciaColaborador) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");

        // The 2299 event goes under the transfer's current company and runs first. The 2200 event
        // goes under getEmpresaNova and runs second, so if the first generator throws, no 2200
        // event is produced.
        new Utility2299Transferencia().geracaoEventoS2299(vo, usuario, vo.getEmpresa());
        new Utility2200Transferencia().geracaoEventoS2200(vo, usuario, vo.getEmpresaNova());
    }

    /**
     * Generates a 1295 event from the contingency payment request.
     */
    public void esocEventoPagContigencia(final CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        EsocSolicitacaoPagamentoContigencia vo = (EsocSolicitacaoPagamentoContigencia) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        new UtilityPagamentoContigencia1295().geracaoEventoS1295(vo, usuario, empresa);
    }

    /**
     * Re-emits the 1210 events of one payroll closing that involve a given rubric. Each is sent
     * with EVENTO_PRODUCAO as its event type instead of a caller-supplied one.
     */
    public void gerarRetificacaoDirf(final CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        EsocFechamentoFolha fechamento = (EsocFechamentoFolha) request.getAttribute("fechamento");
        TipoCalculoEvento rubrica = (TipoCalculoEvento) request.getAttribute("rubrica");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");

        // Only S1020 records linked to the rubric through a payroll movement are touched; an empty
        // result issues no event.
        List<ESocS1020> movimentos = getMovimentos(fechamento, rubrica);
        for (ESocS1020 e : movimentos) {
            new UtilityGeracao1210().geracaoEventoRetificacaoS1210(e, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), empresaRh);
        }
    }

    /**
     * The unchecked warning is suppressed because the query's list() result is cast to a typed
     * list.
     */
    @SuppressWarnings("unchecked")
    private List<ESocS1020> getMovimentos(EsocFechamentoFolha fechamento, TipoCalculoEvento rubrica) {
        // Selects S1020 records of the closing that have at least one item with a payroll movement
        // containing an entry whose collaborator event uses the rubric. distinct keeps an S1020
        // from being returned once per matching item: an S1020 with two matching items appears
        // once, so it is corrected once.
        String hql = " select distinct esocItem.esocS1020 "
                + " from EsocItemS1020 esocItem "
                + " where "
                + " esocItem.movimentoFolha != null "
                + " and "
                + " esocItem.esocS1020.esocFechamento = :fechamento "
                + " and "
                + " exists (from ItemMovimentoFolha item "
                + "            where "
                + "            item.movimentoFolha = esocItem.movimentoFolha and item.eventoColaborador.tipoCalculoEvento = :rubrica )";

        // The closing and the rubric are bound as named parameters on a query built from the
        // session that CoreBdUtil exposes.
        return (List<ESocS1020>) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("fechamento", fechamento)
                .setParameter("rubrica", rubrica).list();
    }

}
