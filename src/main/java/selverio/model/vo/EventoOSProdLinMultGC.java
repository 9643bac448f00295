/*
 * Maps table evento_os_prod_l_mult_gc: one line under an EventoOSProdLinMult header, tied to a
 * GradeCor and holding a total quantity plus its own list of EventoOSProdLinMultSubOS rows. It is
 * the middle level of the cascade: it receives saves and deletes from the header and passes them
 * on to its SubOS rows. equals and hashCode are not overridden, so instances compare by object
 * identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "evento_os_prod_l_mult_gc")
@QueryClassFinder(name = "Evento OS Prod Linha multiplos lancamentos GC")
@DinamycReportClass(name = "Evento OS Prod Linha multiplos lancamentos GC")
public class EventoOSProdLinMultGC implements Serializable {

	private Long identificador;
	private EventoOSProdLinMult eventoOSProdLinMult;
	private GradeCor gradeCor;
	private Double quantidadeTotal;

	private List<EventoOSProdLinMultSubOS> subOS;

	/**
	 * Starting with an empty list and a 0.0 total means a new line can be filled and saved at
	 * once. quantidade_total is NOT NULL, so a null total would make the insert fail.
	 */
	public EventoOSProdLinMultGC() {
		subOS = new LinkedList<EventoOSProdLinMultSubOS>();
		this.quantidadeTotal = 0.0;
	}

	@Id
	@Column(name = "ID_evento_os_prod_l_mult_gc", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_evento_os_prod_l_mult_gc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the header's eventos collection. This reference, not membership in that list,
	 * is what writes the ID_evento_os_prod_l_pr_mul column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Evento OS Prod Linha Prod")
	@JoinColumn(name = "ID_evento_os_prod_l_pr_mul")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_m_s_evt")
	public EventoOSProdLinMult getEventoOSProdLinMult() {
		return eventoOSProdLinMult;
	}

	public void setEventoOSProdLinMult(EventoOSProdLinMult eventoOSProdLinMult) {
		this.eventoOSProdLinMult = eventoOSProdLinMult;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Grade Cor")
	@JoinColumn(name = "ID_grade_cor")
	@ForeignKey(name = "FK_EVT_OS_PR_L_PR_m_s_gc")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	/**
	 * mappedBy points at EventoOSProdLinMultSubOS.eventoOSProdLinMultEvt, so each SubOS row must
	 * reference this line itself to be linked. Removing a row from this list deletes it.
	 */
	@OneToMany(mappedBy = "eventoOSProdLinMultEvt")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "SubOS")
	public List<EventoOSProdLinMultSubOS> getSubOS() {
		return subOS;
	}

	public void setSubOS(List<EventoOSProdLinMultSubOS> subOS) {
		this.subOS = subOS;
	}

	/**
	 * The total is stored exactly as set. Nothing in this class sums the quantidadeProd of subOS
	 * into it, so any agreement between the two is up to the code that sets it.
	 */
	@Column(name = "quantidade_total", nullable = false)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

}
