/*
 * Maps the regiao_tab_preco_dinamica table as a JPA entity with property access: a generated
 * identifier, an optional description of up to 300 characters, an optional lazy link to a
 * GrupoCidades and a version timestamp. Equality and hash codes rest on the identifier only, and
 * toString shows the description.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "regiao_tab_preco_dinamica")
@DinamycReportClass(name = "Regiao Tabela preco Dinamica")
public class RegiaoTabPrecoDinamica implements Serializable {

	private Long identificador;
	private String descricao;
	private GrupoCidades grupoCidades;
	private Timestamp dataAtualizacao;
	
	/**
	 * Assigned from the GEN_regiao_tab_preco_dinamica sequence on persist and null before that, so
	 * all unsaved instances compare equal under equals.
	 */
	@Id
	@Column(name = "ID_regiao_tab_preco_dinamica", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_regiao_tab_preco_dinamica")
	@DinamycReportMethods(name = "Identificador")		
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The join column allows null, so a row may have no city group; when one is set, the lazy
	 * proxy needs an open persistence context to load its fields.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Grupo cidades")
	@JoinColumn(name = "id_grupo_cidades")
	@ForeignKey(name = "FK_REGIAO_TAB_PRECO_DIN_GR_CIDA")
	public GrupoCidades getGrupoCidades() {
		return grupoCidades;
	}

	public void setGrupoCidades(GrupoCidades grupoCidades) {
		this.grupoCidades = grupoCidades;
	}
	
	/**
	 * Returns null when no description is set.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof RegiaoTabPrecoDinamica) ) return false;
		RegiaoTabPrecoDinamica castOther = (RegiaoTabPrecoDinamica) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Version attribute for optimistic locking: the provider renews it on each update and rejects
	 * an update that carries an older value.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

		
}
