/*
 * Maps a JPA entity for an express-machine product classification: a description, an owning
 * Empresa, a registration date and a version timestamp. Annotations on the getters give property
 * access. dataAtualizacao is the optimistic-lock version, so a stale update of the same row is
 * rejected on flush. equals and hashCode depend only on identificador, and toString returns the
 * description.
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
@Table(name = "CLASSIFIC_PROD_MAQ_EXPRESSO")
@QueryClassFinder(name = "Classificacao Produtos Maquinas Expresso")
@DinamycReportClass(name = "Classificação Produtos Maquinas Expresso")
public class ClassificacaoProdMaqExpresso implements Serializable{

	private Long identificador;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private String descricao;
	
	/**
	 * Filled from the GEN_CLASSIFIC_PROD_MAQ_EXPRESSO sequence on persist; null until then.
	 */
	@Id
	@Column(name = "ID_CLASSIFIC_PROD_MAQ_EXPRESSO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSIFIC_PROD_MAQ_EXPRESSO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy, so Empresa is loaded only on first access; targetEntity names the same class as the
	 * return type.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_class_pr_maq_exp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * DATE column, so the time of day is not kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Limited to 50 characters; no uniqueness is declared on this column.
	 */
	@Column(name = "DESCRICAO", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		return this.descricao;
	}

	/**
	 * A lazily loaded proxy passes the instanceof test, and its key is read through the getter.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ClassificacaoProdMaqExpresso))
			return false;
		ClassificacaoProdMaqExpresso castOther = (ClassificacaoProdMaqExpresso) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Key 7 hashes to 17*37+7 = 636; a null key gives 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Set by the provider on insert and advanced on every update; an update whose stored value has
	 * already changed fails with an optimistic-lock exception.
	 */
	@Column(name = "DATA_ATUALIZACAO")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
