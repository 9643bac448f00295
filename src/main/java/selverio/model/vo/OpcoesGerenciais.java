/*
 * Persists management options per company in OPCOES_GERENCIAIS; the unique constraint on
 * ID_EMPRESA allows at most one row for each company id. The row stores a cost-centre posting
 * flag, two cost-centre references and two more Short flags, all mapped through annotated getters.
 * An @Version timestamp gives optimistic locking on updates, and equals, hashCode and toString all
 * key on the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OPCOES_GERENCIAIS", uniqueConstraints = @UniqueConstraint(name = "UNQ1_OPCOES_GERENCIAIS", columnNames = { "ID_EMPRESA" }))
@QueryClassFinder(name = "Opcoes Gerenciais")
@DinamycReportClass(name = "Opcoes Gerenciais")
public class OpcoesGerenciais implements Serializable {

	// Null until persist assigns it from sequence GEN_OPCOES_GERENCIAIS.
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Starts at 0, unlike the two Short flags declared further down, which start null and persist
	// as null unless set.
	private Short lancarCentroCusto = 0;
	
	@Id
	@Column( name = "ID_OPCOES_GERENCIAIS", nullable = false)
	@GeneratedValue( strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator( name = "sequence", sequenceName = "GEN_OPCOES_GERENCIAIS")
	@QueryFieldsFinder( fields = { @QueryFieldFinder( field = "identificador", name = "Identificador") } )
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Lazy, so getEmpresa may return an uninitialised proxy that needs an open session to be read.
	@ManyToOne( targetEntity = Empresa.class, fetch = FetchType.LAZY )
	@JoinColumn( name = "id_empresa" )
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OPCOES_GERENCIAIS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	
	@Column( name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Version property: the provider sets this timestamp on insert, refreshes it on each update
	// and adds it to the update's WHERE clause. If another transaction changed the row first, the
	// update matches no row and an optimistic-lock exception is thrown instead of overwriting, so
	// callers normally leave the setter to the provider.
	@Version
	@Column( name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualiza\u00e7\u00e3o")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column( name = "lancar_centro_custo")
	@DinamycReportMethods(name = "Lan\u00e7ar Centro de Custo")
	public Short getLancarCentroCusto() {
		return lancarCentroCusto;
	}
	
	public void setLancarCentroCusto(Short lancarCentroCusto) {
		this.lancarCentroCusto = lancarCentroCusto;
	}

	// Uses Object's class-and-hash text only while the identifier is null; a saved row prints just
	// its id, for example 42.
	@Override
	public String toString() {
		return getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}
	
	// Compares identifiers through the getters so lazy proxies match their loaded counterparts;
	// two instances with null identifiers are equal.
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof OpcoesGerenciais)){
			return false;
		}
		
		OpcoesGerenciais castOther = (OpcoesGerenciais) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	// Matches equals by hashing only the identifier, so the value changes when persist assigns it.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	// Declared after the methods but mapped the same way, because the mapping follows the
	// annotated getters below and not the position of the fields.
	private CentroCusto centroCustoAdiantViagem;
	private CentroCusto centroCustoApurComisRepr;
	private Short gerarLancGerencialTituloNFCeControleCaixa;
	private Short obrigarInfCCCotCompraOrdCompra;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_ADIANT_VIAGEM")
	@ForeignKey(name = "FK_OPC_GER_CEN_CUSTO_ADI_VIAGEM")
	@DinamycReportMethods(name = "Centro Custo Adiant Viagem")
	public CentroCusto getCentroCustoAdiantViagem() {
		return centroCustoAdiantViagem;
	}

	public void setCentroCustoAdiantViagem(CentroCusto centroCustoAdiantViagem) {
		this.centroCustoAdiantViagem = centroCustoAdiantViagem;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_APUR_COMIS_REPR")
	@ForeignKey(name = "FK_OPC_GER_CEN_CUS_APU_COM_REPR")
	@DinamycReportMethods(name = "Centro Custo Apur Comis Repr")
	public CentroCusto getCentroCustoApurComisRepr() {
		return centroCustoApurComisRepr;
	}

	public void setCentroCustoApurComisRepr(CentroCusto centroCustoApurComisRepr) {
		this.centroCustoApurComisRepr = centroCustoApurComisRepr;
	}

	@Column(name = "GER_LANC_GER_TIT_NF_CE_CON_CAI")
	@DinamycReportMethods(name = "Gerar Lanc Gerencial Titulo NFCe Controle Caixa")
	public Short getGerarLancGerencialTituloNFCeControleCaixa() {
		return gerarLancGerencialTituloNFCeControleCaixa;
	}

	public void setGerarLancGerencialTituloNFCeControleCaixa(Short gerarLancGerencialTituloNFCeControleCaixa) {
		this.gerarLancGerencialTituloNFCeControleCaixa = gerarLancGerencialTituloNFCeControleCaixa;
	}

	@Column(name = "OBRIG_INF_CC_COT_COM_ORD_COMPRA")
	@DinamycReportMethods(name = "Obrigar Inf CCCot Compra Ord Compra")
	public Short getObrigarInfCCCotCompraOrdCompra() {
		return obrigarInfCCCotCompraOrdCompra;
	}

	public void setObrigarInfCCCotCompraOrdCompra(Short obrigarInfCCCotCompraOrdCompra) {
		this.obrigarInfCCCotCompraOrdCompra = obrigarInfCCCotCompraOrdCompra;
	}
}
