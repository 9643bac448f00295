/*
 * Holds one named financial import status as a JPA entity, with a unique description, a day-only
 * registration date, a version timestamp the provider keeps for optimistic locking, and an active
 * flag. The id comes from a database sequence on persist. The description doubles as the display
 * text in toString, and equals and hashCode use only the identifier.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "status_financ_importacao")
@QueryClassFinder(name = "Status Financeiro Importacao")
@DinamycReportClass(name = "Status Financeiro Importacao")
public class StatusFinanceiroImportacao implements Serializable {

	private Long identificador;

	private String descricao;

	/**
	 * Stored as a day with TemporalType.DATE, so the time part does not survive a round trip;
	 * non-null, so set it before saving.
	 */
	private Date dataCadastro;

	private Timestamp dataAtualizacao;

	/**
	 * Defaults to 1 on new instances; the column is not declared non-null.
	 */
	private Short ativo = 1;

	/**
	 * Null until persist, when the generator named sequence supplies it from
	 * GEN_status_financ_importacao.
	 */
	@Id
	@Column(name = "ID_status_financ_importacao")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_status_financ_importacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Non-null, unique and at most 100 characters: a second status with the same text breaks the
	 * unique constraint when written, where the schema carries it.
	 */
	@Column(name = "DESCRICAO", nullable = false, unique = true, length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Descrição", field = "descricao") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "ATIVO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Ativo", field = "ativo") })
	@DinamycReportMethods(name = "Ativo(0-Sim/1-Não)")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Display text is the description, also listed as a report field; null until a description is
	 * set.
	 */
	@Override
	@DinamycReportMethods(name = "Descrição")
	public String toString() {
		return getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof StatusFinanceiroImportacao)) {
			return false;
		}
		StatusFinanceiroImportacao castOther = (StatusFinanceiroImportacao) other;
		if ((castOther == null)) {
			return false;
		}
		// The comparison is by id alone; two unsaved instances, both with null ids, therefore
		// compare equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the id only so it agrees with equals: a null id gives 629 and id 3 gives 632
	 * under HashCodeBuilder's 17 and 37; it changes when persist sets the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
