/*
 * Links one Escopo to one ProgramaRecall as a row of escopo_programa_recall, with its own key from
 * sequence GEN_ESCOPO_RECALL. Both references are lazy many-to-one joins on id_escopo and
 * id_programa_recall. Neither join column is declared non-null, so either end may be absent. The
 * constructors let a caller build the link with no end, one end or both ends before saving, and
 * equality and hashing use only the key.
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

/**
 *	@hibernate.class table="escopo_programa_recall"
 */
@Entity
@Table( name = "escopo_programa_recall")
@QueryClassFinder(name = "Escopo Programa Recall")
@DinamycReportClass(name = " Escopo Programa Recall")
public class EscopoProgramaRecall implements Serializable {

	private Long identificador;
	private Escopo escopo;
	private ProgramaRecall programaRecall;

	/**
	 * No-argument constructor that JPA needs to create instances for the rows it loads.
	 */
	public EscopoProgramaRecall() {}
	
	/**
	 * Leaves programaRecall null until setProgramaRecall is called.
	 */
	public EscopoProgramaRecall(Escopo escopo) {
		this.escopo = escopo;
	}
	
	public EscopoProgramaRecall(Escopo escopo, ProgramaRecall programaRecall) {
		this.escopo = escopo;
		this.programaRecall = programaRecall;
	}
	
	/**
	 *   @hibernate.id
	 *  	unsaved-value="null"
	 *  	generator-class="native"
	 *  	column="ID_ESCOPO_RECALL"
	 *	@hibernate.generator-param 
	 *			name="sequence" 
	 *			value="GEN_ESCOPO_RECALL"
	 *	
	 **/
	@Id
	@Column(name = "ID_ESCOPO_RECALL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESCOPO_RECALL")
	@QueryFieldsFinder (fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		// Null until the first save assigns a GEN_ESCOPO_RECALL value.
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 *   @hibernate.many-to-one
	 *			class="selverio.model.vo.Escopo"
	 *      	column="id_escopo"
	 *      	not-null="false"
	 **/	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=Escopo.class)
	@JoinColumn( name = "id_escopo")
	@DinamycReportMethods(name = "Escopo")
	@ForeignKey(name="FK_ESCOPO_PROGRAMA_RECALL_ES")
	public Escopo getEscopo() {
		// Lazy proxy until first read, so it needs an open session to reach anything beyond the
		// Escopo id.
		return escopo;
	}

	public void setEscopo(Escopo escopo) {
		this.escopo = escopo;
	}

	/**
	 *   @hibernate.many-to-one
	 *			class="selverio.model.vo.ProgramaRecall"
	 *      	column="id_programa_recall"
	 *      	not-null="false"
	 **/	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=ProgramaRecall.class)
	@JoinColumn( name = "id_programa_recall")
	@DinamycReportMethods(name = "Programa Recall")
	@ForeignKey(name="FK_ESCOPO_PROGRAMA_RECALL_PR")
	public ProgramaRecall getProgramaRecall() {
		return programaRecall;
	}

	public void setProgramaRecall(ProgramaRecall programaRecall) {
		this.programaRecall = programaRecall;
	}
	
	public boolean equals(Object other) {
		if ( !(other instanceof EscopoProgramaRecall) ) return false;
		EscopoProgramaRecall castOther = (EscopoProgramaRecall) other;
		
		// Compares only identificador. Two links with id 3 are equal even if their Escopo differs,
		// and two unsaved links, both with null ids, are also equal, because EqualsBuilder counts
		// a pair of nulls as equal.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder().append(this
				.getIdentificador());
		// Matches equals by hashing only the id, so every unsaved link hashes alike and the hash
		// changes once the key is assigned.
		return hashCodeBuilder.toHashCode();
	}
}
