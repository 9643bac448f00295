/*
 * Maps a service taker used in HR records to the tomador_servico_rh table through annotated
 * getters, linking it to a company, cost centre and Pessoa and storing FGTS, CEI and GPS codes
 * plus two Short flags. Identity is the sequence-generated identificador, and dataAtualizacao is
 * the optimistic-lock version that Hibernate maintains. The getter annotations also feed the
 * query-finder and dynamic-report tools.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tomador_servico_rh")
@QueryClassFinder (name="Tomador Servico Rh")
@DinamycReportClass(name = "Tomador Servico Rh")
public class TomadorServicoRh implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;	
	private CentroCusto centroCusto;
	private Pessoa pessoa;
	private String descricao;
	private String codigoFGTS;
	// Both Short flags start at 0 so new rows hold a value rather than null.
	private Short tomadorResponsavel = 0;
	private String numeroCEI;
	private String numeroGPS;
	private Short optanteSimples =0;	

	
	// The id column is also declared non-null and unique; values come from the GEN_TOMADOR_SERV
	// sequence.
	@Id
	@Column (name="ID_TOMADOR_SERV", nullable=false, unique=true)
	@GeneratedValue (generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator (name="sequence", sequenceName="GEN_TOMADOR_SERV")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods (name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// Lazy with no cascade; the company must be persisted before this row is saved.
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=Empresa.class)
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name=" Empresa ")
	@ForeignKey(name="FK_TOMADOR_SERVICO_RH_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	// Keeps only the date part of the value.
	@Temporal(TemporalType.DATE)
	@Column (name="data_cadastro")
	@DinamycReportMethods(name=" Data Cadastro ")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	// Set and checked by Hibernate on each update; a concurrent save with an older timestamp fails
	// as stale.
	@Version
	@Column (name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Searchable by cost-centre code. It carries no report annotation, so it is absent from
	// dynamic reports.
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=CentroCusto.class)
	@JoinColumn(name="id_centro_custo")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "centroCusto.codigo", name = "Codigo Centro de Custo")
	})
	@ForeignKey(name="FK_TOMADOR_SERVICO_RH_CENTRO_CS")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	
	// Lazy, nullable and without cascade. Searches run by the person's name and CNPJ through the
	// nested paths.
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=Pessoa.class)
	@JoinColumn(name="id_pessoa")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome Tomador de Serviço"),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ Tomador de Serviço")
	})
	@ForeignKey(name="FK_TOMADOR_SERVICO_RH_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Override
	public boolean equals(Object other) {
		// Rejects null and other types through instanceof before the cast.
		if ( !(other instanceof TomadorServicoRh ) ) return false;
		TomadorServicoRh castOther = (TomadorServicoRh) other;
		// Equality rests only on identificador. Two unsaved instances with null ids compare equal.
		return new EqualsBuilder()
			.append(this.getIdentificador(), castOther.getIdentificador())
			.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Matches equals by hashing only the id; the value changes once the id is assigned on
		// persist.
		return new HashCodeBuilder()
			.append(this.getIdentificador())
	   		.toHashCode();
	}
	

	// Limited to 100 characters in the schema, and it doubles as the text returned by toString.
	@Column (name="descricao", length = 100 )
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "descricao", name = "Descrição")
	})	
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column (name="CODIGO_FGTS" , length = 100 )
	@DinamycReportMethods(name="Codigo FGTS")
	public String getCodigoFGTS() {
		return codigoFGTS;
	}

	public void setCodigoFGTS(String codigoFGTS) {
		this.codigoFGTS = codigoFGTS;
	}
	
	@Column (name="tomador_responsavel")
	@DinamycReportMethods (name="Tomador Responsavel")	
	public Short getTomadorResponsavel() {
		return tomadorResponsavel;
	}

	public void setTomadorResponsavel(Short tomadorResponsavel) {
		this.tomadorResponsavel = tomadorResponsavel;
	}
		

	@Column (name="numero_cei", length = 100 )
	@DinamycReportMethods(name="numero cei")
	public String getNumeroCEI() {
		return numeroCEI;
	}

	public void setNumeroCEI(String numeroCEI) {
		this.numeroCEI = numeroCEI;
	}
	
	@Column (name="numero_gps" , length = 100 )
	@DinamycReportMethods(name="numero gps")
	public String getNumeroGPS() {
		return numeroGPS;
	}

	public void setNumeroGPS(String numeroGPS) {
		this.numeroGPS = numeroGPS;
	}
	
	@Column(name="OPTANTE_SIMPLES")
	@DinamycReportMethods(name="Optante pelo Simples")
	public Short getOptanteSimples() {
		return optanteSimples;
	}

	public void setOptanteSimples(Short optanteSimples) {
		this.optanteSimples = optanteSimples;
	}


	@Override
	public String toString() {
		// Returns null when no description is set, so callers that print or compare this text must
		// handle null.
		return descricao;
	}
	
}
