/*
 * Maps table bloqueio_alteracao_estoque, whose rows hold two DATE columns (data_cadastro and
 * data_bloqueio), a description of up to 500 characters, an Empresa, an optional BloqueioGeral,
 * and the inverse side of a one-to-one with IntegracaoComunicadoProducao. The mapping annotations
 * sit on the getters, so the provider reaches the state through those accessors. equals and
 * hashCode both rest on the generated identificador, and toString returns the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "bloqueio_alteracao_estoque")
@QueryClassFinder(name = "Bloqueio alteracao estoque")
@DinamycReportClass(name = "Bloqueio Alteracao Estoque")
public class BloqueioAlteracaoEstoque implements Serializable {

	/**
	 * Null until the GEN_bloqueio_alteracao_estoque sequence fills it on persist, which changes
	 * the hash computed from it.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	private Date dataBloqueio;
	private IntegracaoComunicadoProducao integracaoComunicadoProducao;
	private BloqueioGeral bloqueioGeral;

	/**
	 * Only identificador, descricao and dataBloqueio carry QueryFieldFinder entries, and the class
	 * itself carries QueryClassFinder.
	 */
	@Id
	@Column(name = "ID_bloqueio_alteracao_estoque", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_bloqueio_alteracao_estoque", name = "sequence")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "identificador", name = "Identificador") 
			})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day of dataCadastro, dropping any time of day
	 * passed to the setter.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * No fetch type is given, so this many-to-one loads eagerly with the row, unlike bloqueioGeral
	 * below.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_bloqueio_alt_est_empresa")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The length of 500 sizes the column in the generated schema; nothing in the setter limits the
	 * string.
	 */
	@Column(name = "descricao" , length = 500)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "descricao", name = "Descricao") 
			})
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_bloqueio")
	@DinamycReportMethods(name = "Data de Bloqueio")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "dataBloqueio", name = "Data Bloqueio") 
			})
	public Date getDataBloqueio() {
		return this.dataBloqueio;
	}

	public void setDataBloqueio(Date dataBloqueio) {
		this.dataBloqueio = dataBloqueio;
	}

	/**
	 * Returns null when descricao is unset; string concatenation then renders the object as
	 * "null".
	 */
	@Override
	public String toString() {
		return getDescricao();
	}

	/**
	 * Compares ids through EqualsBuilder, which accepts a null id when this instance has no id yet.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof BloqueioAlteracaoEstoque)) {
			return false;
		}
		BloqueioAlteracaoEstoque castOther = (BloqueioAlteracaoEstoque) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash comes from the id through HashCodeBuilder, which accepts a null id, like equals.
	 */
	@Override
	public int hashCode() {
		// With HashCodeBuilder's 17 and 37, id 12 gives 17*37 + 12 = 641, and a null id gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * mappedBy makes this the inverse side: the foreign key lives in the table of
	 * IntegracaoComunicadoProducao under its bloqueioAlteracaoEstoque property. The link is
	 * written only when that owning side is set, so calling this setter alone changes nothing in
	 * the database.
	 */
	@OneToOne(mappedBy = "bloqueioAlteracaoEstoque")
	@DinamycReportMethods(name = "Integracao Comunicado Producao")
	public IntegracaoComunicadoProducao getIntegracaoComunicadoProducao() {
		return this.integracaoComunicadoProducao;
	}

	public void setIntegracaoComunicadoProducao(IntegracaoComunicadoProducao integracaoComunicadoProducao) {
		this.integracaoComunicadoProducao = integracaoComunicadoProducao;
	}
	
	/**
	 * Lazy, so the BloqueioGeral loads on first access and needs an open session at that moment.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_bloqueio_geral")
	@DinamycReportMethods(name = "Bloqueio Geral")
	@ForeignKey(name = "FK_bloqueio_alt_est_bloq_geral")
	public BloqueioGeral getBloqueioGeral() {
		return bloqueioGeral;
	}

	public void setBloqueioGeral(BloqueioGeral bloqueioGeral) {
		this.bloqueioGeral = bloqueioGeral;
	}
	
	
}
