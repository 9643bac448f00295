/*
 * A Hibernate entity that ties one ItemNotaFiscalPropria to a list of DetImportacaoItem rows,
 * stored in item_nota_importacao. The child rows own their link back here, and every save, delete
 * and orphan removal passes down to them. The class does not override equals or hashCode, so
 * instances compare by reference.
 */
package selverio.model.vo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="item_nota_importacao")
@DinamycReportClass(name = "Item Nota Importacao")
public class ItemNotaImportacao {
	
	/**
	 * Filled from the sequence GEN_item_nota_importacao on the first save.
	 */
	private Long identificador;
	
	private ItemNotaFiscalPropria itemNotaFiscalPropria;
	
	/**
	 * Starts empty, so a new instance never returns a null list from the getter.
	 */
	private List<DetImportacaoItem> detimportacaoItem = new ArrayList<DetImportacaoItem>();
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_nota_importacao")
	@Column(name = "ID_item_nota_importacao", nullable = false)
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * DetImportacaoItem.itemNotaImportacao owns the foreign key, so each child must have that
	 * property set or its link is not written. Removing a child from this list deletes it on
	 * flush.
	 */
	@OneToMany(mappedBy="itemNotaImportacao")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Det Importacao Item")
	public List<DetImportacaoItem> getDetimportacaoItem() {
		return detimportacaoItem;
	}

	public void setDetimportacaoItem(List<DetImportacaoItem> detimportacaoItem) {
		this.detimportacaoItem = detimportacaoItem;
	}

	/**
	 * The owning side, using column id_item_nota_fiscal_propria. With no cascade, the
	 * ItemNotaFiscalPropria must be saved on its own.
	 */
	@OneToOne
	@JoinColumn(name="id_item_nota_fiscal_propria")
	@DinamycReportMethods(name="Item Nota Propria")
	@ForeignKey(name="FK_item_nota_import_item_np")
	public ItemNotaFiscalPropria getItemNotaFiscalPropria() {
		return itemNotaFiscalPropria;
	}

	public void setItemNotaFiscalPropria(ItemNotaFiscalPropria itemNotaFiscalPropria) {
		this.itemNotaFiscalPropria = itemNotaFiscalPropria;
	}

}
