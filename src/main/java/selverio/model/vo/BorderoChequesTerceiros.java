/*
 * Third-party cheque bordero: a BorderoFinanceiro subtype whose own table,
 * BORDERO_cheques_terceiros, shares the parent's key through ID_BORDERO_CH_TERCeiros and adds only
 * the list of cheque/bank-movement links. The list is the inverse side of each link's
 * borderoChequeTerceiros reference, and every operation cascades to the links.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "BORDERO_cheques_terceiros")
@QueryClassFinder(name = "Bordero de Cheques Terceiros")
@PrimaryKeyJoinColumn(name="ID_BORDERO_CH_TERCeiros")
@DinamycReportClass(name = "Borderô Cheques Terceiros")
public class BorderoChequesTerceiros extends BorderoFinanceiro 
		implements Serializable {
	
	/**
	 * Starts as an empty list, so a new bordero can take links at once; the setter can still
	 * replace it with another list or with null.
	 */
	private List<BorderoChequeTerceirosMovBancario> chequesTerceirosMovBancarios = new ArrayList<BorderoChequeTerceirosMovBancario>();
	
	/**
	 * Delete-orphan: a link taken out of this list is deleted on flush, and the link's own full
	 * cascade then deletes its credit and debit movements too. FetchMode.SELECT loads the list
	 * with a separate query on first access.
	 */
	@OneToMany(mappedBy = "borderoChequeTerceiros", fetch=FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Cheque Terceiros/ Movimentos Bancarios")
	public List<BorderoChequeTerceirosMovBancario> getChequesTerceirosMovBancarios() {
		return chequesTerceirosMovBancarios;
	}

	public void setChequesTerceirosMovBancarios(List<BorderoChequeTerceirosMovBancario> chequesTerceirosMovBancarios) {
		this.chequesTerceirosMovBancarios = chequesTerceirosMovBancarios;
	}
	
}
