/*
 * Maps a Java class kept in the database for a BusinessIntelligence record, stored in
 * business_java_class_code. Each row holds the class name, its package, its content as bytes and a
 * separate byte-code array. The key comes from the GEN_business_java_class_code sequence, and the
 * BusinessIntelligence side holds the foreign key. No equals or hashCode is declared, so instances
 * compare by reference even when they hold the same key.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

@Entity
@Table(name = "business_java_class_code")
@DinamycReportClass(name = "Business Java Class Code")
public class BusinessJavaClassCode implements Serializable {
	private Long identificador;
	private String nome;
	private String classPackage;
	private byte[] classContent;
	private BusinessIntelligence businessIntelligence;
	private byte[] byteCodeClass;
		
	/**
	 * The persistence provider builds instances through a no-argument constructor, so this one
	 * must stay if other constructors are added.
	 */
	public BusinessJavaClassCode() {
		super();
	}

	@Id
	@Column(name = "ID_business_java_class_code", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_business_java_class_code", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column definition caps the name at 500 characters.
	 */
	@Column(name = "nome", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome") })
	@DinamycReportMethods(name = "Nome")	
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * The query finder names this field class_package, not the Java property name classPackage;
	 * the column allows 2000 characters.
	 */
	@Column(name = "class_package", length = 2000)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "class_package", name = "Class Package") })
	@DinamycReportMethods(name = "Class package")	
	public String getClassPackage() {
		return classPackage;
	}

	public void setClassPackage(String classPackage) {
		this.classPackage = classPackage;
	}

	/**
	 * This byte column is declared with length 2000, unlike byteCodeClass, which declares no
	 * length.
	 */
	@Column(name = "class_content", length = 2000)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "class_content", name = "Class Content") })
	@DinamycReportMethods(name = "Class Content")	
	public byte[] getClassContent() {
		return classContent;
	}

	public void setClassContent(byte[] classContent) {
		this.classContent = classContent;
	}

	/**
	 * Lazy inverse side of BusinessIntelligence.businessJavaClassCode, so assigning the link here
	 * alone does not persist it.
	 */
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "businessJavaClassCode")
	@DinamycReportMethods(name = "Business intelligence")
	public BusinessIntelligence getBusinessIntelligence() {
		return businessIntelligence;
	}

	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}

	/**
	 * Holds the compiled bytes apart from classContent; this class stores both as plain byte
	 * arrays with no conversion.
	 */
	@Column(name = "byte_code_class")
	@DinamycReportMethods(name = "byte code class")	
	public byte[] getByteCodeClass() {
		return byteCodeClass;
	}

	public void setByteCodeClass(byte[] byteCodeClass) {
		this.byteCodeClass = byteCodeClass;
	}

}
