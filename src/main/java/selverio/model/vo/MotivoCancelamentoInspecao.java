/*
 * Maps rows of MOTIVO_CANCELAMENTO_INSPECAO to a JPA entity with a unique description, an optional
 * Empresa link and a short flag about titles, plus registration and version timestamps. Equality
 * depends on whether identifiers are set: unsaved instances compare by reference, saved ones by
 * identifier.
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
@Table(name = "MOTIVO_CANCELAMENTO_INSPECAO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_MOTIVO_CANCELAMENTO_INSPEC", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Motivo Cancelamento Inspecao")
@DinamycReportClass(name = "Motivo Cancelamento Inspecao")
public class MotivoCancelamentoInspecao implements Serializable {

	private Long identificador;

	private Empresa empresa;

	private Date dataCadastro;

	private Timestamp dataAtualizacao;

	private String descricao;

	// Defaults to 0 on new instances; loaded rows take the stored value through the setter,
	// including null, since the column allows it.
	private Short naoExcluirTitulos = 0;

	
	// Generated from the GEN_MOTIVO_CANCEL_INSPECAO sequence on persist; nullable = false only
	// shapes the column definition, and the value stays null in memory until then.
	@Id
	@Column(name = "ID_MOTIVO_CANCELAMENTO_INSPECAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MOTIVO_CANCEL_INSPECAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Fetched eagerly by default, and the join column is nullable, so a record can be saved
	// without an Empresa.
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_MOTIVO_CANCELAMENTO_INSPECAO")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Limited to 50 characters and unique through the table constraint, so a duplicate description
	// fails at the database on flush.
	@Column(name = "DESCRICAO", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "NAO_EXCLUIR_TITULOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naoExcluirTitulos", name = "Nao Excluir Titulos") })
	@DinamycReportMethods(name = "Nao Excluir Titulos")
	public Short getNaoExcluirTitulos() {
		return naoExcluirTitulos;
	}

	public void setNaoExcluirTitulos(Short naoExcluirTitulos) {
		this.naoExcluirTitulos = naoExcluirTitulos;
	}

	// Shows identifier and description, so identifier 3 and description X give "3 - X"; an unsaved
	// record prints null before the dash.
	public String toString() {
		return this.getIdentificador() + " - " + this.getDescricao();
	}

	// When either identifier is null this falls back to Object.equals, which is reference
	// identity, so an unsaved instance equals only itself; with both identifiers set,
	// EqualsBuilder compares them by value.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof MotivoCancelamentoInspecao)) {
			return false;
		}
		MotivoCancelamentoInspecao castOther = (MotivoCancelamentoInspecao) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Uses the identifier alone, so saved instances that are equal share a hash; an instance's
	// hash changes when its identifier is first assigned.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
