/*
 * Maps the doc_ant_transporte_cte table as a JPA/Hibernate entity, with the mapping annotations on
 * the getters, so Hibernate reads and writes state through these accessors. Its identity comes
 * from a sequence-generated id, and equals and hashCode rest on that id alone. It links to an
 * EmissorDocAntCTe and a ConjuntoTransportador through lazy foreign keys. It owns a cascaded list
 * of ItemCteDocAnt rows and is the inverse side of an optional one-to-one with
 * CteGlobalizadoPagtoTranspAgregado. DinamycReportClass and DinamycReportMethods attach a label to
 * the class and to each annotated getter.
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
import javax.persistence.OneToOne;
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
@Table(name = "doc_ant_transporte_cte")
@DinamycReportClass(name = "Documento anterior transporte CTe")
public class DocAntTransporteCTe implements Serializable{

	private Long identificador;
	private String chaveCTe;
	private EmissorDocAntCTe emissorDocAntCTe;
	private ConjuntoTransportador conjuntoTransportador;
	/**
	 * Starts as an empty list, so a new instance can take items without a null check; Hibernate
	 * replaces it through the setter with its own collection when it loads a row.
	 */
	private List<ItemCteDocAnt> itemCteDocAnt = new ArrayList<ItemCteDocAnt>();
	private CteGlobalizadoPagtoTranspAgregado cteGlobalizadoPagtoTranspAgregado;

	/**
	 * The value is drawn from the GEN_doc_ant_transporte_cte sequence when the entity is
	 * persisted, so a new instance keeps a null id until then.
	 */
	@Id
	@Column(name = "ID_doc_ant_transporte_cte", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_doc_ant_transporte_cte")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column holds at most 44 characters.
	 */
	@Column(name = "chave_cte", length = 44)
	@DinamycReportMethods(name = "Chave CTe")
	public String getChaveCTe() {
		return chaveCTe;
	}

	public void setChaveCTe(String chaveCTe) {
		this.chaveCTe = chaveCTe;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DocAntTransporteCTe))
			return false;
		DocAntTransporteCTe castOther = (DocAntTransporteCTe) other;
		// Only ids are compared, and EqualsBuilder treats two null ids as equal, so any two
		// unsaved instances compare equal.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the id, which matches equals; the hash of a new instance changes once
		// persisting assigns the id.
		return new HashCodeBuilder()
				.append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Lazy fetch: Hibernate may return an uninitialized proxy, which must be read while its
	 * session is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_emissor_doc_ant_cte")
	@DinamycReportMethods(name = "Emissor Doc. Anterior CTe")
	@ForeignKey(name = "FK_doc_ant_tr_cte_em_doc_ant_ct")
	public EmissorDocAntCTe getEmissorDocAntCTe() {
		return emissorDocAntCTe;
	}

	public void setEmissorDocAntCTe(EmissorDocAntCTe emissorDocAntCTe) {
		this.emissorDocAntCTe = emissorDocAntCTe;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
	@DinamycReportMethods(name = "Conjunto Transportador")
	@ForeignKey(name = "FK_doc_ant_tr_cte_conj_transp")
	public ConjuntoTransportador getConjuntoTransportador() {
		return conjuntoTransportador;
	}

	public void setConjuntoTransportador(
			ConjuntoTransportador conjuntoTransportador) {
		this.conjuntoTransportador = conjuntoTransportador;
	}

	/**
	 * The docAntTransporteCTe property of ItemCteDocAnt owns the foreign key, so an item added
	 * here must also point back to this document to be stored with the link. Persisting, merging
	 * or deleting this document cascades to its items, and DELETE_ORPHAN deletes the row of an
	 * item that is removed from the list when the session flushes.
	 */
	@OneToMany( mappedBy="docAntTransporteCTe" , fetch = FetchType.LAZY, cascade= {CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item CTe Doc. Ant.")
	public List<ItemCteDocAnt> getItemCteDocAnt() {
		return itemCteDocAnt;
	}

	public void setItemCteDocAnt(List<ItemCteDocAnt> itemCteDocAnt) {
		this.itemCteDocAnt = itemCteDocAnt;
	}
	
	/**
	 * This is the inverse side and has no cascade. The docAntTransporteCTe property of
	 * CteGlobalizadoPagtoTranspAgregado stores the link, so calling this setter on its own writes
	 * nothing to the database.
	 */
	@OneToOne(mappedBy="docAntTransporteCTe" , fetch = FetchType.LAZY, optional=true)
	@DinamycReportMethods(name = "CTe Globalizado Pagamento Transp. Agregado")
	public CteGlobalizadoPagtoTranspAgregado getCteGlobalizadoPagtoTranspAgregado() {
		return cteGlobalizadoPagtoTranspAgregado;
	}
	
	public void setCteGlobalizadoPagtoTranspAgregado(CteGlobalizadoPagtoTranspAgregado cteGlobalizadoPagtoTranspAgregado) {
		this.cteGlobalizadoPagtoTranspAgregado = cteGlobalizadoPagtoTranspAgregado;
	}

}
