/*
 * Maps a ModeloPneu row in MODELO_PNEU holding a description, an observation, an owning company
 * and a manufacturer. It uses property access, a GEN_MODELO_PNEU sequence identifier and
 * dataAtualizacao as the optimistic-lock version. Equality compares identifiers once both sides
 * have one and otherwise falls back to object identity. toString joins identifier and description.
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
@Table(name = "MODELO_PNEU")
@QueryClassFinder(name = "Modelo Pneu")
@DinamycReportClass(name = "Modelo Pneu")
public class ModeloPneu implements Serializable {

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	private String observacao;
	private Fabricante fabricante;

	@Id
	@Column(name = "ID_MODELO_PNEU", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_PNEU")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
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
	 * Both associations are lazy, so empresa and fabricante may be proxies that load on first
	 * access and need an open session then.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_MODELO_PNEU_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The observation allows up to 1000 characters, against 100 for the description.
	 */
	@Column(name = "OBSERVACAO", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Fabricante.class)
	@JoinColumn(name = "ID_FABRICANTE")
	@DinamycReportMethods(name = "Fabricante")
	@ForeignKey(name = "FK_MODELO_PNEU_FABRICANTE")
	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	@Override
	public String toString() {
		// For example, identifier 12 with description "X" gives "12-X". String concatenation turns
		// a missing identifier or description into the text null, as in "null-X".
		return this.getIdentificador() + "-" + this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloPneu)) {
			return false;
		}
		ModeloPneu castOther = (ModeloPneu) other;
		// Identifiers are compared only when both are present, so saved rows with the same
		// identifier are equal even as separate Java objects.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		// Object.equals is reference identity, so an unsaved instance, or anything compared with
		// one, equals only itself.
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash uses the identifier alone, so two equal saved instances share a hash. An
		// unsaved instance's hash changes once Hibernate assigns its identifier.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
