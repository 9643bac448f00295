/*
 * Maps one row of componentes_int_wizard: a step of an InteractiveWizard tied to a Nodo, with
 * instruction text, an ordering index, two Short flags and a record id. The mapping annotations
 * sit on the getters, so Hibernate uses property access and reads and writes every column through
 * these getters and setters. Each mapped getter also carries a label for the dynamic report layer.
 * Equality and hashing rest only on identificador.
 */
package selverio.model.vo;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "componentes_int_wizard")
@DinamycReportClass(name = "Componentes Int. Wizard")
public class ComponentesIntWizard implements Serializable {

	/** identificador da classe. */
	private Long identificador;
	private Nodo nodo;
	private InteractiveWizard interactiveWizard;
	private String instrucoes;
	private Integer indice;
	/**
	 * Both Short flags start at 0, so a new instance stores 0 rather than null in
	 * carregar_registro and mostrar_inst_abrir unless a setter changes them.
	 */
	private Short carregarRegistro = 0;
	private Long idRegistro;
	private Short mostrarInstAoAbrir = 0;

	/**
	 * indice starts at 0, so an unsaved step holds a number rather than null until the caller
	 * places it.
	 */
	public ComponentesIntWizard() {
	    indice = 0;
    }

	/**
	 * The key comes from the database sequence GEN_componentes_int_wizard through the generator
	 * named sequence, so it stays null until the entity is persisted.
	 */
	@Id
	@Column(name = "id_componentes_int_wizard", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_componentes_int_wizard")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_nodo")
	@DinamycReportMethods(name = "Nodo")
	@ForeignKey(name = "FK_comp_int_w_nodo")
	public Nodo getNodo() {
		return this.nodo;
	}

	public void setNodo(Nodo nodo) {
		this.nodo = nodo;
	}

	@ManyToOne
	@JoinColumn(name = "id_interactive_wizard")
	@DinamycReportMethods(name = "Interactive Wizard")
	@ForeignKey(name = "FK_comp_int_w_int_wizard")
	public InteractiveWizard getInteractiveWizard() {
		return interactiveWizard;
	}

	public void setInteractiveWizard(InteractiveWizard interactiveWizard) {
		this.interactiveWizard = interactiveWizard;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so null yields false; otherwise only the ids are compared,
		// and EqualsBuilder treats two nulls as equal, so any two unsaved instances compare equal.
		if (!(other instanceof ComponentesIntWizard))
			return false;
		ComponentesIntWizard castOther = (ComponentesIntWizard) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the id, so the value changes once persist assigns it.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name = "Índice")
	@Column(name="INDICE")
	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}
	@Column(name = "instrucoes", length = 8000)
	@DinamycReportMethods(name = "Instrucoes")
	public String getInstrucoes() {
		return instrucoes;
	}
	public void setInstrucoes(String instrucoes) {
		this.instrucoes = instrucoes;
	}
	@Column(name = "carregar_registro")
	@DinamycReportMethods(name = "Carregar Registro")
	public Short getCarregarRegistro() {
		return carregarRegistro;
	}
	public void setCarregarRegistro(Short carregarRegistro) {
		this.carregarRegistro = carregarRegistro;
	}
	@Column(name = "id_registro")
	@DinamycReportMethods(name = "Id. Registro")
	public Long getIdRegistro() {
		return idRegistro;
	}
	public void setIdRegistro(Long idRegistro) {
		this.idRegistro = idRegistro;
	}
	@Column(name = "mostrar_inst_abrir")
	@DinamycReportMethods(name = "Mostrar Instrucoes ao Abrir")
	public Short getMostrarInstAoAbrir() {
		return mostrarInstAoAbrir;
	}

	public void setMostrarInstAoAbrir(Short mostrarInstAoAbrir) {
		this.mostrarInstAoAbrir = mostrarInstAoAbrir;
	}	
}
