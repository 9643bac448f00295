/*
 * Maps a batch of withdrawal-authorization write-offs to GRUPO_BAIXA_AR. It keeps a registration
 * date, a version timestamp and a list of BaixaAutorizacaoRetirada. The list is linked through the
 * join table GRUPO_BAIXA_BAIXA_AR rather than a foreign key on the child, so the children need no
 * back-reference. Saving, merging and orphan removal cascade from the group, and equality rests on
 * the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_BAIXA_AR")
@DinamycReportClass(name = "Grupo Baixa Autorizacao Retirada")
public class GrupoBaixaAutorizacaoRetirada implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private List<BaixaAutorizacaoRetirada> baixaAutorizacaoRetirada = new ArrayList<BaixaAutorizacaoRetirada>();

	@Id
	@Column(name = "ID_GRUPO_BAIXA_AR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_BAIXA_AR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Autorizacao Retirada")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets this on each update and rejects updates made from stale copies.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Each list entry becomes one row in GRUPO_BAIXA_BAIXA_AR pairing ID_GRUPO_BAIXA_AR with
	 * ID_BAIXA_AR. Adding a new write-off saves it through the cascade. Removing one deletes its
	 * link row and, with DELETE_ORPHAN, the write-off itself. The list is lazy by default.
	 */
	@OneToMany(cascade = { javax.persistence.CascadeType.ALL }, targetEntity = BaixaAutorizacaoRetirada.class)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinTable(name = "GRUPO_BAIXA_BAIXA_AR", joinColumns = {
			@JoinColumn(name = "ID_GRUPO_BAIXA_AR") }, inverseJoinColumns = { @JoinColumn(name = "ID_BAIXA_AR") })
	@DinamycReportMethods(name = "Baixa Autorizacao")
	@ForeignKey(name = "FK_GRUPO_BAIXA_AR_gr_aut_ret", inverseName = "FK_GRUPO_BAIXA_AR_baix_aut_ret")
	public List<BaixaAutorizacaoRetirada> getBaixaAutorizacaoRetirada() {
		return baixaAutorizacaoRetirada;
	}

	public void setBaixaAutorizacaoRetirada(List<BaixaAutorizacaoRetirada> baixaAutorizacaoRetirada) {
		this.baixaAutorizacaoRetirada = baixaAutorizacaoRetirada;
	}

	/**
	 * Only ids are compared, and EqualsBuilder counts two null ids as equal, so two unsaved groups
	 * are equal to each other.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof GrupoBaixaAutorizacaoRetirada))
			return false;
		GrupoBaixaAutorizacaoRetirada castOther = (GrupoBaixaAutorizacaoRetirada) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Derived from the id alone, so it changes when the id is assigned on save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
