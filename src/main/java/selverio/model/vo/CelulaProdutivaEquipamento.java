/*
 * Links one productive cell to one piece of equipment in celula_produtiva_equi, with an active
 * flag that starts at 1. It is the owning side of CelulaProdutiva.getEquipamentos, so the cell
 * reference set here decides which cell the row belongs to, while the cell's cascade saves,
 * deletes and orphan-removes these rows. Both references load lazily, and equality and hash follow
 * identificador only.
 */
package selverio.model.vo;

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
@Table(name = "celula_produtiva_equi")
@DinamycReportClass(name = "Célula Produtiva Equipamento")
public class CelulaProdutivaEquipamento implements Serializable {

	private Long identificador;
	private CelulaProdutiva celulaProdutiva;
	private Equipamento equipamento;
	private Short ativo = 1;

	/**
	 * Filled from the sequence GEN_celula_produtiva_equi when the link is persisted.
	 */
	@Id
	@Column(name = "ID_celula_produtiva_equi", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_celula_produtiva_equi")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The join column id_celula_produtiva is written from this field alone; adding the object to
	 * the cell's list without calling setCelulaProdutiva leaves it unlinked.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_celula_produtiva")
	@DinamycReportMethods(name = "Celula Produtiva")
	@ForeignKey(name = "FK_celula_prod_eq_cel_prod")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}

	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}

	/**
	 * A lazy reference to the equipment; its fields load on first access while a session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_equipamento")
	@DinamycReportMethods(name = "Equipamentos")
	@ForeignKey(name = "FK_celula_prod_equip_equip")
	public Equipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}

	/**
	 * Delegates to Object.toString, which prints the class name and the hex form of hashCode();
	 * since hashCode is overridden, that suffix comes from identificador rather than from the
	 * instance.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Two links are equal when their identificador values match, whichever cell or equipment they
	 * point to.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CelulaProdutivaEquipamento))
			return false;
		CelulaProdutivaEquipamento castOther = (CelulaProdutivaEquipamento) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The column allows null, so the 1 default reaches the database only through the field
	 * initializer on new links.
	 */
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

}
