/*
 * Maps one row of opcoes_vendas to a JPA entity holding sales settings for an Empresa. It has
 * eight Short columns, a byte array, a registration date and three many-to-one links: Empresa,
 * SituacaoCotacaoVendas and SituacaoPedidos. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through the getter and setter pairs rather than the
 * fields. The report and query-finder annotations supply labels for those tools, and equality and
 * hashing rest only on identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

import javax.persistence.FetchType;
@Entity
@Table(name="opcoes_vendas")
@DinamycReportClass(name="Opcoes Vendas")
public class OpcoesVendas implements Serializable {
	
	/**
	 * Stays null on a new instance until it is persisted or set by hand.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Short niveisClassificaoRep;
	private Short usarClassificacaoClientes;
	private Short usarClassificacaoProdutos;
	private Short usarClassForcasVendas;
	/**
	 * Bytes are stored as given in rel_etiqueta_vendas, and the constructor gives no default, so a
	 * new instance writes null.
	 */
	private byte[] relEtiquetaVendas;
	private SituacaoCotacaoVendas sitCotVendasRevCot;
	private Short alterarCotacaoPedidoFaturado;
	private Short permitirSalvarCotacaoSemModeloFiscal;
	private Short atualizarDadosPedRotaPed;
	private Short atualizarDadosPedMTC;
	
	/**
	 * Starts all eight Short columns at 0, so a new row is saved with 0 instead of null. The date,
	 * the byte array and the associations still start null.
	 */
	public OpcoesVendas() {
		this.usarClassificacaoClientes = 0;
		this.usarClassificacaoProdutos = 0;
		this.usarClassForcasVendas = 0;
		this.alterarCotacaoPedidoFaturado = 0;
		this.permitirSalvarCotacaoSemModeloFiscal = 0;
		this.niveisClassificaoRep = 0;
		this.atualizarDadosPedRotaPed = 0;
		this.atualizarDadosPedMTC = 0; 
	}
	
	@Id
	@Column(name="ID_opcoes_venda")
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@SequenceGenerator(name="sequence", sequenceName="GEN_opcoes_venda")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name="Id. Opcoes Vendas")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name="id_empresa")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field="empresa.pessoa.nome", name="Empresa")})
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_opcoes_vendas_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day on the Date passed in is
	 * dropped when stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Two instances are equal only when their identificador values match, whatever their other
	 * fields hold. EqualsBuilder treats two nulls as equal, so two unsaved instances with null ids
	 * also compare equal. A null argument fails the instanceof check and gives false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesVendas))
			return false;
		OpcoesVendas castOther = (OpcoesVendas) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes identificador alone, matching equals. With the builder's defaults (start 17,
	 * multiplier 37), a null id gives 17*37 = 629 and id 5 gives 629 + 5 = 634, so the hash
	 * changes once an id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
				.append(this.getIdentificador())
				.toHashCode();
	}	
	
	@Column(name="niveis_classificacao_rep")
	@DinamycReportMethods(name="Niveis Classificacao Rep.")
	public Short getNiveisClassificaoRep() {
		return niveisClassificaoRep;
	}
	public void setNiveisClassificaoRep(Short niveisClassificaoRep) {
		this.niveisClassificaoRep = niveisClassificaoRep;
	}
	
	/**
	 * Like the other Short options, this holds a number, not a boolean, and nothing in this class
	 * limits it to 0 or 1.
	 */
	@Column(name="usar_classificacao_clientes")
	@DinamycReportMethods(name="Usar Classificacao Clientes")
	public Short getUsarClassificacaoClientes() {
		return usarClassificacaoClientes;
	}
	public void setUsarClassificacaoClientes(Short usarClassificacaoClientes) {
		this.usarClassificacaoClientes = usarClassificacaoClientes;
	}
	
	@Column(name="usar_classificacao_prod")
	@DinamycReportMethods(name="Usar Classificacao Prod.")
	public Short getUsarClassificacaoProdutos() {
		return usarClassificacaoProdutos;
	}
	public void setUsarClassificacaoProdutos(Short usarClassificacaoProdutos) {
		this.usarClassificacaoProdutos = usarClassificacaoProdutos;
	}
	
	@Column(name="usar_class_forca_vendas")
	@DinamycReportMethods(name="Usar Classificacao Forcas Vendas")
	public Short getUsarClassForcasVendas() {
		return usarClassForcasVendas;
	}
	public void setUsarClassForcasVendas(Short usarClassForcasVendas) {
		this.usarClassForcasVendas = usarClassForcasVendas;
	}	
	
	@DinamycReportMethods(name="Etiqueta de vendas")
	@Column(name="rel_etiqueta_vendas")
	public byte[] getRelEtiquetaVendas() {
		return relEtiquetaVendas;
	}
	public void setRelEtiquetaVendas(byte[] relEtiquetaVendas) {
		this.relEtiquetaVendas = relEtiquetaVendas;
	}
	
	/**
	 * Loads eagerly by JPA default. The property name comes from the getter and setter pair, so
	 * the setter's differently named parameter has no effect on the mapping.
	 */
	@ManyToOne
	@JoinColumn(name="id_situacao_cotacao_vendas")
	@DinamycReportMethods(name="Situacao Cotacao Vendas")
	@ForeignKey(name="FK_opcoes_vendas_sit_cot_ven")
	public SituacaoCotacaoVendas getSitCotVendasRevCot() {
		return sitCotVendasRevCot;
	}
	public void setSitCotVendasRevCot(SituacaoCotacaoVendas situacaoCotacaoVendas) {
		this.sitCotVendasRevCot = situacaoCotacaoVendas;
	}
	
	@DinamycReportMethods(name="Alterar Cotacao Pedido Faturado")
	@Column(name="alterar_cotacao_pedido_fat")
	public Short getAlterarCotacaoPedidoFaturado() {
		return alterarCotacaoPedidoFaturado;
	}
	public void setAlterarCotacaoPedidoFaturado(Short alterarCotacaoPedidoFaturado) {
		this.alterarCotacaoPedidoFaturado = alterarCotacaoPedidoFaturado;
	}
	
	@Column(name="perm_salvar_cotacao_sem_mod")
	@DinamycReportMethods(name="Permitir Salvar Cotacao sem Modelo Fiscal")
	public Short getPermitirSalvarCotacaoSemModeloFiscal() {
		return permitirSalvarCotacaoSemModeloFiscal;
	}
	public void setPermitirSalvarCotacaoSemModeloFiscal(Short permitirSalvarCotacaoSemModeloFiscal) {
		this.permitirSalvarCotacaoSemModeloFiscal = permitirSalvarCotacaoSemModeloFiscal;
	}

	@Column(name="atualizar_dados_ped_rota_ped")
	@DinamycReportMethods(name="Atualizar Transportador Pedido ao salvar Rota Pedidos")
	public Short getAtualizarDadosPedRotaPed() {
		return atualizarDadosPedRotaPed;
	}

	public void setAtualizarDadosPedRotaPed(Short atualizarDadosPedRotaPed) {
		this.atualizarDadosPedRotaPed = atualizarDadosPedRotaPed;
	}

	@Column(name="atualizar_dados_ped_mtc")
	@DinamycReportMethods(name="Atualizar Transportador Pedido ao salvar Analise MTC")
	public Short getAtualizarDadosPedMTC() {
		return atualizarDadosPedMTC;
	}

	public void setAtualizarDadosPedMTC(Short atualizarDadosPedMTC) {
		this.atualizarDadosPedMTC = atualizarDadosPedMTC;
	}
	

	/**
	 * Declared apart from the other fields but mapped the same way, through its getter.
	 */
	private SituacaoPedidos situacaoPedidosRota;

	/**
	 * Unlike the other associations here, this one is LAZY, so the getter may return an
	 * uninitialised proxy that needs an open session when first used.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO_PEDIDOS_ROTA")
	@ForeignKey(name = "FK_OPC_VENDAS_SITUAC_PEDID_ROTA")
	@DinamycReportMethods(name = "Situacao Pedidos Rota")
	public SituacaoPedidos getSituacaoPedidosRota() {
		return situacaoPedidosRota;
	}

	public void setSituacaoPedidosRota(SituacaoPedidos situacaoPedidosRota) {
		this.situacaoPedidosRota = situacaoPedidosRota;
	}
}
