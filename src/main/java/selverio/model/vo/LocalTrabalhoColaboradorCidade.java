/*
 * Maps one row of LOCAL_TRAB_COLAB_CIDADE that links a LocalTrabalhoColaborador to a Cidade, each
 * through its own lazy many-to-one. The row holds no other data beyond its generated identificador
 * and the dataAtualizacao version the provider maintains. No unique constraint over the two
 * references is declared here, so this mapping does not stop the same work place and city pair
 * from being stored twice. equals and hashCode compare only identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Work place of a colaborador in a city; the benefit rules (meal basket, benefit group) are read
 * from its LocalTrabalhoColaborador.
 */
@Entity
@Table(name = "LOCAL_TRAB_COLAB_CIDADE")
@QueryClassFinder(name = "Local Trabalho Colaborador Cidade")
@DinamycReportClass(name = "Local Trabalho Colaborador Cidade")
public class LocalTrabalhoColaboradorCidade implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist; equals and hashCode behave differently before and after it is filled.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Each side of the pair can appear in many rows, since both relations are many-to-one.
	 */
	private LocalTrabalhoColaborador localTrabalhoColaborador;
	private Cidade cidade;

	@Id
	@Column(name = "ID_LOCAL_TRAB_COLAB_CIDADE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_TRAB_COLAB_CIDADE")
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
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy: the work place loads on first access and needs an open session; with no cascade it
	 * must already be persistent when this row is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LocalTrabalhoColaborador.class)
	@JoinColumn(name = "ID_LOCAL_TRABALHO_COLABORADOR")
	@ForeignKey(name = "FK_LOC_TRA_COL_CID_LOC_TRAB_COL")
	@DinamycReportMethods(name = "Local Trabalho Colaborador")
	public LocalTrabalhoColaborador getLocalTrabalhoColaborador() {
		return localTrabalhoColaborador;
	}

	public void setLocalTrabalhoColaborador(LocalTrabalhoColaborador localTrabalhoColaborador) {
		this.localTrabalhoColaborador = localTrabalhoColaborador;
	}

	/**
	 * Lazy too; the Cidade must exist in the database, since nothing here cascades a save to it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cidade.class)
	@JoinColumn(name = "ID_CIDADE")
	@ForeignKey(name = "FK_LOCAL_TRAB_COLAB_CIDA_CIDADE")
	@DinamycReportMethods(name = "Cidade")
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	@Override
	public String toString() {
		// Object's default text while unsaved; with id 42 it prints "Local Trabalho Colaborador
		// Cidade: 42".
		return identificador == null ? super.toString() : "Local Trabalho Colaborador Cidade: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LocalTrabalhoColaboradorCidade)) {
			return false;
		}
		LocalTrabalhoColaboradorCidade castOther = (LocalTrabalhoColaboradorCidade) other;
		// Two rows with the same work place and city but different ids are not equal, because only
		// ids are compared.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// Identity fallback: an unsaved instance equals only itself.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All unsaved instances share HashCodeBuilder's 629 (17 × 37), and the value changes when
		// the id is set, so the instance should not be in a hash set across its first persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
