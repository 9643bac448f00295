/*
 * Boots the application through MentorStart.boot and checks each class in FETCHED against the
 * resulting context, counting the bean names assignable to it. A class passes only when exactly
 * one bean matches: zero means a lookup by that type finds nothing, and two or more mean a lookup
 * by type would be ambiguous. Problems are collected in a list and checked once at the end, so one
 * run reports every listed class that fails, with its count. The list mixes interfaces and
 * concrete classes, and an interface passes as long as exactly one registered bean implements it.
 */
package com.touchcomp.basementorservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

import selverio.start.MentorStart;

/**
 * Every bean the code fetches from the Spring context (Context.get, ConfApplicationContext.getBean)
 * is found in the context the start builds.
 */
public class ContextBeansTest {

    /**
     * Types checked against the context. Adding a class here makes the test require exactly one
     * bean of that type. Dropping the bean of a listed type, or registering a second bean that is
     * assignable to a listed type (a subclass, or another implementation of a listed interface),
     * makes the test fail. The entries are grouped by package only for readability; the order does
     * not affect the result, because each class is checked on its own.
     */
    private static final Class<?>[] FETCHED = {
        com.touchcomp.basementor.helper.impl.empresa.HelperEmpresa.class,
        com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects.class,
        com.touchcomp.basementorbinary.service.impl.arqfotoscheckinoutvisita.ServiceBinaryArqFotosCheckinoutVisitaImpl.class,
        com.touchcomp.basementorbinary.service.impl.arqfotositemchecklist.ServiceBinaryArqFotosItemCheckListImpl.class,
        com.touchcomp.basementorenderecos.service.interfaces.ServiceEnderecoLogradouroEnd.class,
        com.touchcomp.basementorservice.components.businessintelligence.CompBIDefaultParams.class,
        com.touchcomp.basementorservice.components.calculovalores.venda.CompCalcValoresVenda.class,
        com.touchcomp.basementorservice.components.contabil.CompParametrizacaoContabilNF.class,
        com.touchcomp.basementorservice.components.email.builders.CompEmailBuilderNotaFiscalPropria.class,
        com.touchcomp.basementorservice.components.entityxml.CompExpImpEntityXML.class,
        com.touchcomp.basementorservice.components.estoque.CompEstoque.class,
        com.touchcomp.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais.class,
        com.touchcomp.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosRpsNFSe.class,
        com.touchcomp.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo.class,
        com.touchcomp.basementorservice.components.obsdinamica.CompOBSDinamica.class,
        com.touchcomp.basementorservice.components.obsfaturamento.CompOBSFaturamento.class,
        com.touchcomp.basementorservice.components.ordemcompra.CompLiberacaoOrdemCompra.class,
        com.touchcomp.basementorservice.components.planoconta.CompPlanoConta.class,
        com.touchcomp.basementorservice.components.totalizadores.CompTotalizadores.class,
        com.touchcomp.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido.class,
        com.touchcomp.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos.class,
        com.touchcomp.basementorservice.helpers.impl.carteiracobranca.HelperCarteiraCobranca.class,
        com.touchcomp.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque.class,
        com.touchcomp.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento.class,
        com.touchcomp.basementorservice.helpers.impl.contasalariocolaborador.HelperContaSalarioColaborador.class,
        com.touchcomp.basementorservice.helpers.impl.cotacaocompra.HelperCotacaoCompra.class,
        com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial.class,
        com.touchcomp.basementorservice.helpers.impl.lotecontabil.HelperLoteContabil.class,
        com.touchcomp.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal.class,
        com.touchcomp.basementorservice.helpers.impl.naturezaoperacao.HelperNaturezaOperacao.class,
        com.touchcomp.basementorservice.helpers.impl.notapropria.HelperNotaPropria.class,
        com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque.class,
        com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento.class,
        com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras.class,
        com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostosEmp.class,
        com.touchcomp.basementorservice.helpers.impl.opcoes.opcoespatrimonio.HelperOpcoesPatrimonio.class,
        com.touchcomp.basementorservice.helpers.impl.pedido.HelperPedido.class,
        com.touchcomp.basementorservice.helpers.impl.planoconta.HelperPlanoConta.class,
        com.touchcomp.basementorservice.helpers.impl.requisicao.HelperRequisicao.class,
        com.touchcomp.basementorservice.helpers.impl.titulo.HelperTitulos.class,
        com.touchcomp.basementorservice.helpers.impl.unidadefatcliente.HelperUnidadeFatCliente.class,
        com.touchcomp.basementorservice.helpers.impl.unidadefatfornecedor.HelperUnidadeFatFornecedor.class,
        com.touchcomp.basementorservice.service.impl.apuracaocomissao.ServiceApuracaoComissaoImpl.class,
        com.touchcomp.basementorservice.service.impl.apuracaocsllirpj.ServiceApuracaoCSLLIRPJImpl.class,
        com.touchcomp.basementorservice.service.impl.boletotitulo.SCompAtualizacaoBoleto.class,
        com.touchcomp.basementorservice.service.impl.boletotitulo.SCompCriacaoBoleto.class,
        com.touchcomp.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl.class,
        com.touchcomp.basementorservice.service.impl.borderochequesterceiros.ServiceBorderoChequesTerceirosImpl.class,
        com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl.class,
        com.touchcomp.basementorservice.service.impl.buildcustoprodlinhaprod.ServiceBuildCustoProdLinhaProdImpl.class,
        com.touchcomp.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl.class,
        com.touchcomp.basementorservice.service.impl.cidade.ServiceCidadeImpl.class,
        com.touchcomp.basementorservice.service.impl.codigotipocreditopiscofins.ServiceCodigoTipoCreditoPisCofinsImpl.class,
        com.touchcomp.basementorservice.service.impl.colaborador.ServiceColaboradorImpl.class,
        com.touchcomp.basementorservice.service.impl.coleta.ServiceColetaImpl.class,
        com.touchcomp.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl.class,
        com.touchcomp.basementorservice.service.impl.deparaitensnotapropria.ServiceDeParaItensNotaPropriaImpl.class,
        com.touchcomp.basementorservice.service.impl.deparanaturezaoppc.ServiceDeParaNaturezaOpPC.class,
        com.touchcomp.basementorservice.service.impl.encerramentocontabil.ServiceEncerramentoContabilImpl.class,
        com.touchcomp.basementorservice.service.impl.endereco.ServiceEnderecoImpl.class,
        com.touchcomp.basementorservice.service.impl.feriado.ServiceFeriadoImpl.class,
        com.touchcomp.basementorservice.service.impl.feriascolaborador.SCompCalculoAvos2.class,
        com.touchcomp.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl.class,
        com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl.class,
        com.touchcomp.basementorservice.service.impl.hibernate.ServiceHibernateImpl.class,
        com.touchcomp.basementorservice.service.impl.impostos.cbs.params.SCompCBSParams.class,
        com.touchcomp.basementorservice.service.impl.impostos.ibs.params.SCompIBSParams.class,
        com.touchcomp.basementorservice.service.impl.incidenciapiscofins.ServiceIncidenciaPisCofinsImpl.class,
        com.touchcomp.basementorservice.service.impl.indicadorestoquesped.ServiceIndicadorEstoqueSpedImpl.class,
        com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl.class,
        com.touchcomp.basementorservice.service.impl.leadtimefornecedor.ServiceLeadTimeFornProdutoImpl.class,
        com.touchcomp.basementorservice.service.impl.localticketatendtouch.ServiceLocalTicketAtSolReabImpl.class,
        com.touchcomp.basementorservice.service.impl.localticketatendtouch.ServiceLocalTicketAtendTouchImpl.class,
        com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl.class,
        com.touchcomp.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl.class,
        com.touchcomp.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl.class,
        com.touchcomp.basementorservice.service.impl.modelorps.ServiceModeloRPSImpl.class,
        com.touchcomp.basementorservice.service.impl.naturezabccredito.ServiceNaturezaBCCreditoImpl.class,
        com.touchcomp.basementorservice.service.impl.necessidadecompra.ServiceNecessidadeCompraImpl.class,
        com.touchcomp.basementorservice.service.impl.notafiscalpropria.SCompToolsContabilNotaPropria.class,
        com.touchcomp.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl.class,
        com.touchcomp.basementorservice.service.impl.notafiscalterceiros.SCompToolsContabilNotaTerceiros.class,
        com.touchcomp.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl.class,
        com.touchcomp.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl.class,
        com.touchcomp.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl.class,
        com.touchcomp.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl.class,
        com.touchcomp.basementorservice.service.impl.pedido.ServicePedidoImpl.class,
        com.touchcomp.basementorservice.service.impl.pedidoalmoxarifado.ServicePedidoAlmoxarifadoImpl.class,
        com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta.class,
        com.touchcomp.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl.class,
        com.touchcomp.basementorservice.service.impl.produto.ServiceProdutoImpl.class,
        com.touchcomp.basementorservice.service.impl.representante.ServiceRepresentanteImpl.class,
        com.touchcomp.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl.class,
        com.touchcomp.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl.class,
        com.touchcomp.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl.class,
        com.touchcomp.basementorservice.service.impl.tipoitemsped.ServiceTipoItemSpedImpl.class,
        com.touchcomp.basementorservice.service.impl.titulo.SCompToolsContabilTitulo.class,
        com.touchcomp.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl.class,
        com.touchcomp.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl.class,
        com.touchcomp.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl.class,
        com.touchcomp.basementorservice.service.impl.versaorepositoriobi.ServiceVersaoRepositorioBIImpl.class,
        com.touchcomp.basementorservice.service.impl.xml.SCompXmlDocumentosNFeNFCeImpl.class,
        com.touchcomp.basementorservice.service.interfaces.ServiceCliente.class,
        com.touchcomp.basementorservice.service.interfaces.ServiceParamCreditoLoja.class,
        com.touchcomp.basementorvalidator.entities.impl.implantacaosaldos.ValidImplantacaoSaldos.class,
        com.touchcomp.basementorvalidator.entities.impl.relpessoacontato.ValidRelPessoaContato.class,
        com.touchcomp.basementorxml.service.impl.xmlnfeterceiros.ServiceXMLNFeTerceirosImpl.class,
        com.touchcomp.basementorxml.service.interfaces.ServiceXMLEventoNFe.class,
        com.touchcomp.basementorxml.service.interfaces.ServiceXMLManifestoCTe.class,
        com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFeCTe.class,
        com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFePropria.class,
        com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFeTerceiros.class,
        com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFseRPS.class,
        selverio.service.spring.CoreSpringRepository.class,
        selverio.service.spring.CoreSpringService.class
    };

    /**
     * Uses the context built by the application's own start rather than a context assembled for
     * the test, so it sees the same bean definitions and configuration that the start loads.
     */
    @Test
    void everyFetchedBeanIsInTheStartedContext() {
        // The context is built once and shared by every lookup in the loop; each type is checked
        // against this one instance.
        ConfigurableApplicationContext ctx = MentorStart.boot();
        // Each entry is the class name followed by the count found, for example "...HelperPedido
        // (0 beans)" for a type with no bean or "(2 beans)" for one with two candidates.
        List<String> missing = new ArrayList<>();
        for (Class<?> c : FETCHED) {
            // The check is != 1 and not == 0, so it catches both a missing bean and duplicates. It
            // is stricter than a lookup such as getBean(Class), which accepts several candidates
            // when one of them is marked primary; here two matches fail even then.
            // getBeanNamesForType also ignores any parent context, so a bean defined only in a
            // parent counts as missing.
            if (ctx.getBeanNamesForType(c).length != 1) {
                // The count is looked up again for the message; it is the same context with no
                // change in between, so it matches the value just tested.
                missing.add(c.getName() + " (" + ctx.getBeanNamesForType(c).length + " beans)");
            }
        }
        // Comparing with an empty list instead of asserting that it is empty makes a failure print
        // every collected entry at once.
        assertEquals(new ArrayList<String>(), missing);
    }
}
