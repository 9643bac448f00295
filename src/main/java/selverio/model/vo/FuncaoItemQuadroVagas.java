/*
 * Maps FUNCAO_ITEM_QUADRO_VAGAS, a row that links one Funcao to one QuadroVagas, and both join
 * columns are nullable in the mapping. Equality switches between identifier and Funcao comparison,
 * while hashing uses the identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FUNCAO_ITEM_QUADRO_VAGAS")
@QueryClassFinder(name = "Funcao Item Quadro Vagas")
@DinamycReportClass(name = "Funcao Item Quadro Vagas")
public class FuncaoItemQuadroVagas  implements  Serializable{
	/**
	 * Set from sequence GEN_FUNCAO_ITEM_QUADRO_VAGAS on persist. Whether it is null picks the
	 * branch taken in equals.
	 */
	private Long identificador;
	private Funcao funcao;
	private QuadroVagas quadroVagas;

	@Id
	@Column(name = "ID_FUNCAO_ITEM_QUADRO_VAGAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FUNCAO_ITEM_QUADRO_VAGAS")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy proxy. Both equals on unsaved items and toString read it, so it must be loadable when
	 * they run.
	 */
	@ManyToOne(targetEntity = Funcao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FUNCAO")
	@DinamycReportMethods(name = "Funcao")
	@ForeignKey(name = "FK_FUNCAO_ITEM_QUADRO_FUNCAO")

	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	@ManyToOne(targetEntity = QuadroVagas.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_QUADRO_VAGAS")
	@DinamycReportMethods(name = "Quadro Vagas")
	@ForeignKey(name = "FK_FUNCAO_ITEM_QUADRO_VAGAS")
	public QuadroVagas getQuadroVagas() {
		return quadroVagas;
	}

	public void setQuadroVagas(QuadroVagas quadroVagas) {
		this.quadroVagas = quadroVagas;
	}

	/**
	 * When both sides have an identifier, they are compared by identifier. When neither has one, they are
	 * compared by their Funcao, so two unsaved items with the same Funcao are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FuncaoItemQuadroVagas))
			return false;
		// Both saved: for example, ids 5 and 5 give true and ids 5 and 6 give false, whatever
		// Funcao each item holds.
		if( (this.getIdentificador()!=null)
		&& ((FuncaoItemQuadroVagas) other).getIdentificador()!=null) {
			FuncaoItemQuadroVagas castOther = (FuncaoItemQuadroVagas) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else if( (this.getIdentificador()==null)
		&& ((FuncaoItemQuadroVagas) other).getIdentificador()==null) {
			FuncaoItemQuadroVagas castOther = (FuncaoItemQuadroVagas) other;
			// Both unsaved: Funcao.equals compares Funcao identifiers, so two new items whose
			// Funcao has id 7 are equal even if their QuadroVagas differ.
			return new EqualsBuilder().append(this.getFuncao(), castOther.getFuncao()).isEquals();
		} else {
			// A saved item and an unsaved one are never equal, even when both hold the same
			// Funcao.
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Identifier only, so every unsaved item gets the same hash, which keeps equal unsaved
		// items consistent. Saving changes the hash, so items kept in a hash-based set must be
		// added to it again after save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	public String toString() {
		// Prints null for the id before save. funcao must be set.
		return this.getIdentificador() + " - " + funcao.getDescricao();
	}
}
