/*
 * Link entity that ties one person relationship record (RelacionamentoPessoaGC) to one plan item
 * (ItemPlanejamentoProdSobEnc), stored in table planej_prod_os_sob_e_rel. It holds both foreign
 * keys, and its getter-level mappings make Hibernate use property access. It does not override
 * equals or hashCode, so two instances are equal only when they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "planej_prod_os_sob_e_rel")
@DinamycReportClass(name = "Planejamento Prod OS Sob. Enc. Relacionamento")
public class PlanejamentoProdSobEncRel implements Serializable {

	private Long identificador;
	
	private RelacionamentoPessoaGC relacionamentoPessoaGC;
	
	private ItemPlanejamentoProdSobEnc itemPlanProdSobEnc;

	public PlanejamentoProdSobEncRel() {
	}

	/**
	 * Ids come from sequence GEN_planej_prod_os_sob_e_rel.
	 */
	@Id
	@Column(name = "id_planej_prod_os_sob_e_rel", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_planej_prod_os_sob_e_rel")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This entity owns the foreign key id_relacionamento_pessoa_Gc. No cascade is set, so the
	 * relationship record must already exist when this row is saved, and the record loads eagerly.
	 */
	@ManyToOne
	@JoinColumn(name = "id_relacionamento_pessoa_Gc")
	@DinamycReportMethods(name = "Relacionamento Pessoa GC")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_SOB_REL_GC")
	public RelacionamentoPessoaGC getRelacionamentoPessoaGC() {
		return relacionamentoPessoaGC;
	}

	public void setRelacionamentoPessoaGC(RelacionamentoPessoaGC relacionamentoPessoaGC) {
		this.relacionamentoPessoaGC = relacionamentoPessoaGC;
	}

	/**
	 * This entity also owns id_item_plan_prod_sob_enc. Setting the item here is what links the two
	 * in the database; no cascade is declared.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_plan_prod_sob_enc")
	@DinamycReportMethods(name = "Item Planejamento Prod Sob Enc")
	@ForeignKey(name = "FK_PLANEJ_PROD_OS_SOB_REL_PLAN")
	public ItemPlanejamentoProdSobEnc getItemPlanProdSobEnc() {
		return itemPlanProdSobEnc;
	}

	public void setItemPlanProdSobEnc(ItemPlanejamentoProdSobEnc itemPlanProdSobEnc) {
		this.itemPlanProdSobEnc = itemPlanProdSobEnc;
	}

}
