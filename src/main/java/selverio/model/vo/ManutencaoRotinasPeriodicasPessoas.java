/*
 * Persists a maintenance record for periodic routines. It holds a reference date, a flag for
 * filtering by routine, an optional link to an exam period and the list of per-person item rows it
 * owns. Saving or deleting the record carries over to its items, and removing an item from the
 * list deletes that row. Hibernate reads the mapping from the getters, and equality uses only the
 * generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "manutencao_rotinas")
@QueryClassFinder(name = "Manutencao Rotinas")
@DinamycReportClass(name = "Manutencao Rotinas")
public class ManutencaoRotinasPeriodicasPessoas implements Serializable 
{
	
	/**
	 * Assigned from GEN_MANUTENCAO_ROTINAS on first persist and null before that.
	 */
	private Long identificador;    
	private Date dataParametro;
	/**
	 * Starts empty, so callers can add items before the first save.
	 */
	private List<ItemManutencaoRotinasPessoas> rotinasPessoas = new ArrayList<ItemManutencaoRotinasPessoas>();
	/**
	 * Has no default, so a new record stores null in filtrar_por_rotina unless it is set, and
	 * nothing in this class limits its values.
	 */
	private Short filtrarPorRotina;
	private ExamePeriodo examePeriodo;


    @Id 
    @Column(name = "ID_MANUTENCAO_ROTINA", nullable = false, unique = true)
    @GeneratedValue(generator="sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name="sequence", sequenceName = "GEN_MANUTENCAO_ROTINAS")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }    
    
    /**
     * Stored as a date only, so any time portion is dropped.
     */
    @Column(name = "data_parametro")
    @DinamycReportMethods(name = "Data Parametro")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataParametro", name = "Data Parametro") })
    @Temporal(TemporalType.DATE)
    public Date getDataParametro() {
		return dataParametro;
	}

	public void setDataParametro(Date dataParametro) {
		this.dataParametro = dataParametro;
	}
	
	/**
	 * The item's manutencao property owns the foreign key, so each item must point back to this
	 * record to be linked. ALL with DELETE_ORPHAN saves and deletes items along with this record
	 * and deletes any item removed from the list on flush.
	 */
	@OneToMany(mappedBy="manutencao" ,fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
	@Cascade(value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Rotinas Pessoas")
	public List<ItemManutencaoRotinasPessoas> getRotinasPessoas() {
		return rotinasPessoas;
	}

	/**
	 * On a loaded record, change the current list's contents rather than passing in a new list,
	 * since Hibernate rejects a replaced delete-orphan collection at flush.
	 */
	public void setRotinasPessoas(List<ItemManutencaoRotinasPessoas> rotinasPessoas) {
		this.rotinasPessoas = rotinasPessoas;
	}

	/**
	 * Compares ids only, so two unsaved records with null ids are equal, and null or another type
	 * gives false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ManutencaoRotinasPeriodicasPessoas))
			return false;
		ManutencaoRotinasPeriodicasPessoas castOther = (ManutencaoRotinasPeriodicasPessoas) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash tracks the id, so it changes when a new record is first saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Column(name = "filtrar_por_rotina")
    @DinamycReportMethods(name = "Filtrar Por Rotina")
    public Short getFiltrarPorRotina() {
		return filtrarPorRotina;
	}

	public void setFiltrarPorRotina(Short filtrarPorRotina) {
		this.filtrarPorRotina = filtrarPorRotina;
	}
	
	/**
	 * Lazy and not cascaded, so the exam period must already be saved, and it is loaded only on
	 * first access within a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ExamePeriodo.class)
    @JoinColumn(name = "id_exame_periodo")
	@DinamycReportMethods(name = "Rotinas Periodicas")
	@ForeignKey(name = "FK_MANUTENCAO_ROTINA_EXAME_PERI")
	public ExamePeriodo getExamePeriodo() {
		return examePeriodo;
	}

	public void setExamePeriodo(ExamePeriodo examePeriodo) {
		this.examePeriodo = examePeriodo;
	}
}
