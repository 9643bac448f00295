/*
 * Maps a dynamic price table in tabela_precos_dinamica: a description plus two owned child lists,
 * the pricing conditions and the companies linked to the table. Both lists are inverse sides, so
 * each child must point back to this table for its row to carry the key. Saving or deleting this
 * entity cascades to the children, and a child removed from a list is deleted. Equality and
 * hashing use only the identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name="tabela_precos_dinamica")
@DinamycReportClass(name="Tabela Precos Dinamica")
public class TabelaPrecosDinamica implements Serializable{

	private Long identificador;
	private String descricao;
	/**
	 * Both lists start empty for new instances; Hibernate swaps in its own tracked collections on
	 * load.
	 */
	private List<TabelaPrecosDinamicaCond> condicoes = new ArrayList<TabelaPrecosDinamicaCond>();
	private List<TabelaPrecosDinamicaEmp> empresas = new ArrayList<TabelaPrecosDinamicaEmp>();
	private Timestamp dataAtualizacao;
	
	@Id
	@Column(name="ID_tabela_precos_dinamica", nullable=false, unique=true)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_tabela_precos_dinamica")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="descricao", length=300)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * The mapped property on the child is tabelaPrecDinamica, spelled differently from the
	 * tabelaPrecosDinamica property used by the companies list below.
	 */
	@OneToMany (mappedBy="tabelaPrecDinamica")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Condicoes")
	public List<TabelaPrecosDinamicaCond> getCondicoes() {
		return condicoes;
	}
	
	public void setCondicoes(
			List<TabelaPrecosDinamicaCond> condicoes) {
		this.condicoes = condicoes;
	}
	
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@OneToMany (mappedBy="tabelaPrecosDinamica")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Empresas")
	public List<TabelaPrecosDinamicaEmp> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<TabelaPrecosDinamicaEmp> empresas) {
		this.empresas = empresas;
	}

	/**
	 * Returns the description as it is, so it yields null when none is set.
	 */
	public String toString()
	{
		return this.getDescricao();
	}
	
	/**
	 * A null argument fails the instanceof test; two unsaved tables with null identifiers compare
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof TabelaPrecosDinamica))
			return false;
		TabelaPrecosDinamica castOther = (TabelaPrecosDinamica) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Only the identifier feeds the hash, so the value changes once the sequence assigns an id,
	 * and an instance put into a hash set before saving is not found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
