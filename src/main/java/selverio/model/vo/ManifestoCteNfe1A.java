/*
 * Maps one row of MAN_CTE_NFE_1A, which links a NotaFiscalPropria and a ManifestoCteEletronico
 * with the UF and city of unloading. JPA reads and writes the state through the getters, because
 * the mapping annotations sit on them. Every association is lazy, so the related objects may
 * arrive as uninitialized proxies that need an open session to load. Identity for equals and
 * hashCode rests on the generated identifier alone.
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

@Table(name = "MAN_CTE_NFE_1A") 
@DinamycReportClass(name="Manifesto CTe NFe 1A") 
public class ManifestoCteNfe1A implements Serializable {

	private Long identificador;
	private NotaFiscalPropria nfe;
	private ManifestoCteEletronico manifestoCteEletronico;


	private UnidadeFederativa ufDescarregamento;
	private Cidade cidadeDescarregamento;

	@Id 
	@Column(name = "ID_MAN_CTE_NFE_1A", nullable = false) 
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO) 
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MAN_CTE_NFE_1A") 
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long pk) {
		this.identificador = pk;
	}	

	/**
	 * ID_NFE_1A is the foreign key column. The ForeignKey name only labels that constraint in
	 * generated schema.
	 */
	@ManyToOne(targetEntity = NotaFiscalPropria.class, fetch=FetchType.LAZY) 
	@JoinColumn(name = "ID_NFE_1A") 
	@DinamycReportMethods(name="NFe 1A")
	@ForeignKey(name="FK_MAN_CTE_NFE_1A_NP")
	public NotaFiscalPropria getNfe() {
		return this.nfe;
	}
	
	public void setNfe(NotaFiscalPropria value) {
		this.nfe = value;
	}

	@ManyToOne(targetEntity = ManifestoCteEletronico.class, fetch=FetchType.LAZY) 
	@JoinColumn(name = "ID_MAN_CTE_ELETRONICO") 
	@DinamycReportMethods(name="Manifesto CTe Eletronico")
	@ForeignKey(name="FK_MAN_CTE_NFE_1A_MAN")
	public ManifestoCteEletronico getManifestoCteEletronico() {
		return this.manifestoCteEletronico;
	}
	
	public void setManifestoCteEletronico(ManifestoCteEletronico value) {
		this.manifestoCteEletronico = value;
	}
	
	@ManyToOne(targetEntity = UnidadeFederativa.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_UF_DESCARREGAMENTO") 
	@DinamycReportMethods(name="UF Descarregamento")
	@ForeignKey(name="FK_MAN_CTE_NFE_1A_UF_DESCARREG")
	public UnidadeFederativa getUfDescarregamento() {
		return ufDescarregamento;
	}

	public void setUfDescarregamento(UnidadeFederativa ufDescarregamento) {
		this.ufDescarregamento = ufDescarregamento;
	}

	@ManyToOne(targetEntity = Cidade.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_CIDADE_DESCARREGAMENTO")
	@DinamycReportMethods(name="Cidade Descarregamento")
	@ForeignKey(name="FK_MAN_CTE_NFE_1A_CIDADE_DESCAR")
	public Cidade getCidadeDescarregamento() {
		return cidadeDescarregamento;
	}

	public void setCidadeDescarregamento(Cidade cidadeDescarregamento) {
		this.cidadeDescarregamento = cidadeDescarregamento;
	}

	/**
	 * Compares identifiers through the getters rather than the fields, so a lazy proxy on either
	 * side answers from its identifier. Ids 7 and 7 match; 7 and 8 do not.
	 */
	@Override 
	public boolean equals(Object other) {
		if ( !(other instanceof ManifestoCteNfe1A) ) return false;
		ManifestoCteNfe1A castOther = (ManifestoCteNfe1A) other;
		return new EqualsBuilder()
		.append(this.getIdentificador(), castOther.getIdentificador())
		.isEquals();
	}

	/**
	 * Hashes only the identifier, matching equals. With HashCodeBuilder's defaults of 17 and 37,
	 * an id of 5 gives 17*37+5 = 634.
	 */
	@Override 
	public int hashCode() {
		return new HashCodeBuilder()
		.append(this.getIdentificador())
		.toHashCode();
	}

}
