/*
 * Maps the emissor_doc_ant_cte table as a JPA entity, with its mapping annotations on the getters,
 * so persistence reads and writes through these accessors. Each row ties a Pessoa and a Cte to two
 * lists of earlier transport documents, one of DocAntTransporteCTRC and one of
 * DocAntTransporteCTe. The child rows own the foreign key (mappedBy "emissorDocAntCTe"), so a
 * child added to a list is only linked once its own emissorDocAntCTe is set to this instance.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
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
@Table(name = "emissor_doc_ant_cte")
@DinamycReportClass(name = "Emissor Doc. Anterior CTe")
public class EmissorDocAntCTe implements Serializable {

	private Long identificador;
	private Pessoa pessoa;
	/**
	 * Both lists start empty, so a new instance can be filled with add() without a null check.
	 */
	private List<DocAntTransporteCTRC> docAnteriorCTRC = new ArrayList<DocAntTransporteCTRC>();
	private List<DocAntTransporteCTe> docAnteriorCTe = new ArrayList<DocAntTransporteCTe>();
	private Cte cte;

	public EmissorDocAntCTe() {

	}

	/**
	 * The id comes from the GEN_emissor_doc_ant_cte sequence when the entity is persisted and
	 * stays null until then.
	 */
	@Id
	@Column(name = "ID_emissor_doc_ant_cte", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_emissor_doc_ant_cte")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_EMISSOR_DOC_ANT_CTE_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * With ALL and DELETE_ORPHAN, saving or deleting this entity saves or deletes the CTRC
	 * children, and removing an element from the list deletes its row; on a loaded instance change
	 * this list in place rather than passing a new list to the setter, since Hibernate rejects a
	 * delete-orphan collection that is no longer referenced.
	 */
	@DinamycReportMethods(name = "Doc. Transporte Anterior CTRC")
	@OneToMany(mappedBy = "emissorDocAntCTe", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL,
			CascadeType.DELETE_ORPHAN })
	public List<DocAntTransporteCTRC> getDocAnteriorCTRC() {
		return docAnteriorCTRC;
	}

	public void setDocAnteriorCTRC(List<DocAntTransporteCTRC> docAnteriorCTRC) {
		this.docAnteriorCTRC = docAnteriorCTRC;
	}

	/**
	 * Same cascade and orphan rules as the CTRC list, applied to the previous CTe documents.
	 */
	@DinamycReportMethods(name = "Doc. Transporte Anterior CTe")
	@OneToMany(mappedBy = "emissorDocAntCTe", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL,
			CascadeType.DELETE_ORPHAN })
	public List<DocAntTransporteCTe> getDocAnteriorCTe() {
		return docAnteriorCTe;
	}

	public void setDocAnteriorCTe(List<DocAntTransporteCTe> docAnteriorCTe) {
		this.docAnteriorCTe = docAnteriorCTe;
	}

	/**
	 * Loaded lazily, so reading its fields outside an open session can fail.
	 */
	@ManyToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "CTe")
	@ForeignKey(name = "FK_EMISSOR_DOC_ANT_CTE_CTE")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}

}
