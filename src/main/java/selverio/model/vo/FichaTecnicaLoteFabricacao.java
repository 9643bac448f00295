/*
 * Maps a technical sheet filled in for a manufacturing lot to ficha_tecnica_lote_fabricacao. It
 * links a LoteFabricacao to the ModeloFichaTecnica it follows and owns the ValoresFichaLoteFab
 * rows that hold its values. Mapping annotations sit on the getters, so JPA reads and writes state
 * through the getter/setter pairs. Both parent links load lazily. The value list is persisted,
 * merged, refreshed and deleted together with the sheet.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ficha_tecnica_lote_fabricacao")
@DinamycReportClass(name = "Ficha Tecnica Lote Fabricacao")
public class FichaTecnicaLoteFabricacao  implements Serializable {


	private Long identificador;
	private LoteFabricacao loteFabricacao;
	private ModeloFichaTecnica modeloFichaTecnica;
	/**
	 * Starts as an empty list so a new sheet can take values through getValoresFicha().add without
	 * a null check.
	 */
	private List<ValoresFichaLoteFab> valoresFicha = new ArrayList<ValoresFichaLoteFab>();
	
	
	

	@Id
	@Column(name="ID_FICHA_TEC_LOTE_FAB", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy=GenerationType.AUTO)	
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FICHA_TEC_LOTE_FAB")
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	 @ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteFabricacao.class)
	  @JoinColumn(name="id_lote_fabricacao")
	  @DinamycReportMethods(name = "Lote de Fabricação")
      @ForeignKey(name="FK_1496068046157")
    public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}
	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloFichaTecnica.class)
	@JoinColumn(name = "id_modelo_ficha_tecnica")
	@DinamycReportMethods(name = "Modelo Ficha Tecnica")
	@ForeignKey(name="FK_FICHA_TECNICA_LOTE_MODELO")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}
	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FichaTecnicaLoteFabricacao ))return false;
		FichaTecnicaLoteFabricacao castOther = (FichaTecnicaLoteFabricacao) other;
		// Equality rests on the identifier alone, and EqualsBuilder compares the two Long values
		// with equals rather than by reference.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Needs modeloFichaTecnica to be set. Because the template is a lazy proxy, printing a
		// detached sheet whose template was never loaded can raise Hibernate's lazy-initialisation
		// error.
		return modeloFichaTecnica.getDescricao();
	}
	
	
	/**
	 * Because of mappedBy, each ValoresFichaLoteFab holds the join column through its fichaTecnica
	 * property. A value added here is stored against this sheet only if that property points back
	 * to it. DELETE_ORPHAN deletes rows removed from the list, so changing the returned list is
	 * the way to edit values on a managed sheet.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "fichaTecnica", cascade = {
			CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
			CascadeType.ALL })
	@Cascade(value = {
			org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Valores Ficha Lote Fabricação")
	public List<ValoresFichaLoteFab> getValoresFicha() {
		return valoresFicha;
	}
	public void setValoresFicha(List<ValoresFichaLoteFab> valoresFichaModelone) {
		this.valoresFicha = valoresFichaModelone;
	}
	
	
}
