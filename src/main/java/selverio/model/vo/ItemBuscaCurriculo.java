/*
 * Maps one entry of a curriculum search in ITEM_BUSCA_CURRICULO, linking a BuscaCurriculo to a
 * CurriculoColaborador, and both links load lazily. When both items have a database id, equality
 * compares the ids. Otherwise it falls back to comparing the owning BuscaCurriculo, while the hash
 * code always uses only the id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
@DinamycReportClass(name="Item Busca Curriculo")
@QueryClassFinder(name = "Item Busca Curriculo")
@Table(name="ITEM_BUSCA_CURRICULO")
public class ItemBuscaCurriculo implements Serializable {

	private Long identificador;
	private BuscaCurriculo buscaCurriculo;
	private CurriculoColaborador curriculoColaborador;
	
	/**
	 * Filled from GEN_ITEM_BUSCA_CURRICULO on persist and null before that.
	 */
	@Id
	@Column(name = "ID_ITEM_BUSCA_CURRICULO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_BUSCA_CURRICULO")
	@DinamycReportMethods(name = "Busca Curriculo")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(targetEntity = BuscaCurriculo.class, fetch = FetchType.LAZY)
	@JoinColumn(name="ID_BUSCA_CURRICULO")
	@DinamycReportMethods(name = "Busca Curriculo")
	@ForeignKey(name = "FK_ITEM_BUSCA_CURRICULO_BUSCA")
	public BuscaCurriculo getBuscaCurriculo() {
		return buscaCurriculo;
	}

	public void setBuscaCurriculo(BuscaCurriculo buscaCurriculo) {
		this.buscaCurriculo = buscaCurriculo;
	}
	
	@ManyToOne(targetEntity = CurriculoColaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name="ID_CURRICULO_COLABORADOR")
	@DinamycReportMethods(name = "Curriculo Colaborador")
	@ForeignKey(name = "FK_ITEM_BUSCA_CURRICULO_COLABO")
	public CurriculoColaborador getCurriculoColaborador() {
		return curriculoColaborador;
	}

	public void setCurriculoColaborador(CurriculoColaborador curriculoColaborador) {
		this.curriculoColaborador = curriculoColaborador;
	}
	
	/**
	 * For null or any non-ItemBuscaCurriculo argument, this returns Boolean.FALSE, which is
	 * unboxed to false.
	 */
	@Override
	public boolean equals(Object other) {
		if(!(other instanceof ItemBuscaCurriculo))
			return Boolean.FALSE;
		
		ItemBuscaCurriculo castOther = (ItemBuscaCurriculo) other;
		
		// Reads both ids through their getters, so a lazy proxy as the other yields its real id.
		if(castOther.getIdentificador() != null && this.getIdentificador() != null){
			return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
		}
		// Reached when either id is null. Two unsaved items under the same BuscaCurriculo then
		// compare equal even if they point at different curricula, and their hash codes agree
		// because both are 629 for a null id. The result rests on BuscaCurriculo's own equals.
		return this.getBuscaCurriculo().equals(castOther.getBuscaCurriculo());
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Returns the id's decimal text, so id 42 gives "42".
	 */
	@Override
	public String toString() {
		return this.getIdentificador().toString();
	};
}
