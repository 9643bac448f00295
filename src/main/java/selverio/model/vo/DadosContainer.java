/*
 * Maps one row of DADOS_CONTAINER: a container number, net and gross weights, a note and an order
 * number, each row tied to a ProcessoImportacao. Both weights start at 0.0 because their columns
 * are declared not null, so a new container can be saved before weights are entered. Equality
 * follows the generated id once both sides have one, and toString prints that id.
 */
package selverio.model.vo;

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
@Table(name = "DADOS_CONTAINER")
@DinamycReportClass(name = "Dados Container")
public class DadosContainer implements Serializable {
	/**
	 * Null until the GEN_DADOS_CONTAINER sequence assigns it on first save.
	 */
	private Long identificador;
	private ProcessoImportacao processoImportacao;
	private String numeroContainer;
	private Double pesoLiquido;
	private Double pesoBruto = 0.0;
	private String observacao;
	private String numeroOrdem;
	
	/**
	 * Sets the net weight to 0.0 here, while the gross weight gets its 0.0 from the field
	 * initializer; either way both not-null columns start with a value. Hibernate also runs this
	 * constructor for loaded rows, then overwrites the weights with the stored values.
	 */
	public DadosContainer(){
		pesoLiquido = 0.0;
	}
	
	@Id
	@Column(name = "ID_DADOS_CONTAINER")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_DADOS_CONTAINER")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Loaded lazily; with no cascade declared, the ProcessoImportacao must already be persistent
	 * when the container is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ProcessoImportacao.class)
	@JoinColumn(name = "ID_PROCESSO_IMPORTACAO")
	@DinamycReportMethods(name = "Processo Importacao")
	@ForeignKey(name = "FK_dado_cont_proc_importacao")
	public ProcessoImportacao getProcessoImportacao() {
		return processoImportacao;
	}
	public void setProcessoImportacao(ProcessoImportacao processoImportacao) {
		this.processoImportacao = processoImportacao;
	}
	
	@Column(name = "NUMERO_CONTAINER", length = 255)
	@DinamycReportMethods(name = "Numero Container")
	public String getNumeroContainer() {
		return numeroContainer;
	}
	public void setNumeroContainer(String numeroContainer) {
		this.numeroContainer = numeroContainer;
	}
	@Column(name = "PESO_LIQUIDO", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Peso Liquido")
	public Double getPesoLiquido() {
		return pesoLiquido;
	}
	/**
	 * Passing null leaves a null for a column declared nullable = false, which conflicts with that
	 * constraint when the row is written.
	 */
	public void setPesoLiquido(Double pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}
	
	@Column(name = "PESO_BRUTO", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Peso Bruto")
	public Double getPesoBruto() {
		return pesoBruto;
	}
	public void setPesoBruto(Double pesoBruto) {
		this.pesoBruto = pesoBruto;
	}
	
	
	@Column(name = "OBSERVACAO", length = 255)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	
	/**
	 * Returns "null" until the container has an id, for example before its first
	 * save.
	 */
	@Override
	public String toString() {
		return String.valueOf(this.identificador);
	}
	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof and returns false.
		if (!(other instanceof DadosContainer)){ 
			return false;
		}
		// Two containers with the same non-null id are equal, for example id 12 loaded in two
		// sessions; when either id is null, Object.equals means only the same reference matches.
		if(this.getIdentificador()!=null && ((DadosContainer) other).getIdentificador()!=null){
			DadosContainer castOther = (DadosContainer) other;
			return new EqualsBuilder()
	            .append(this.getIdentificador(), castOther.getIdentificador())
	            .isEquals();
		}else{
			return super.equals(other);
		}
	}
	@Override
	public int hashCode() {
		 // The hash depends only on the id, so it is 629 for every unsaved container and changes
		 // once the id is set, which matters if the container already sits in a HashSet.
		 HashCodeBuilder hashCodeBuilder = new HashCodeBuilder().append(this.getIdentificador());
	    return hashCodeBuilder.toHashCode();
	}
	
	
	
	@Column(name = "numero_ordem" ,length=20)
	@DinamycReportMethods(name = "Numero Ordem")
	public String getNumeroOrdem() {
		return numeroOrdem;
	}
	
	public void setNumeroOrdem(String numeroOrdem) {
		this.numeroOrdem = numeroOrdem;
	}
	
	
	
}
