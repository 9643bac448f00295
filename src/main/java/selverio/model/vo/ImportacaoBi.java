/*
 * Maps an importacao_bi row holding a description, a serial, a control number and an inativo flag,
 * plus the RepositorioBi entries that belong to it. Those entries are loaded lazily in
 * numeroVersao order. The repository list is cascaded through Hibernate's own annotation, so
 * saving or deleting the parent carries its repositories along. Equality and hashing rest on
 * identificador alone.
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
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Table(name = "importacao_bi")
@Entity
@DinamycReportClass(name = " Importacao BI")
public class ImportacaoBi implements Serializable {

    private Long identificador;
    private String descricao;
    /**
     * Initialized at declaration, so getRepositorios returns a list on a new instance unless a
     * setter later passes null.
     */
    private List<RepositorioBi> repositorios = new ArrayList<RepositorioBi>();
    private String serialLocalBI;
    private String numeroControle;
    /**
     * Defaults to 0, so new rows store 0 in the inativo column unless another value is set.
     */
    private Short inativo = 0;

    public void ImportacaoBi() {
	repositorios = new ArrayList<RepositorioBi>();
    }

    @Id
    @Column(name = "id_importacao_bi", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_IMPORTACAO_BI", name = "sequence")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Declared with length 5000, the widest text column in this entity.
     */
    @Column(name = "descricao", length = 5000)
    @DinamycReportMethods(name = "descricao")
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "importacaoBi")
    @Cascade(value = {CascadeType.DELETE_ORPHAN, CascadeType.ALL})
    @DinamycReportMethods(name = "Repositorios ")
    @OrderBy(value = "numeroVersao")
    public List<RepositorioBi> getRepositorios() {
	return repositorios;
    }

    public void setRepositorios(List<RepositorioBi> repositorios) {
	this.repositorios = repositorios;
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ImportacaoBi)) {
	    return false;
	}
	ImportacaoBi castOther = (ImportacaoBi) other;
	// Two instances with null identifiers compare equal, because EqualsBuilder treats null against
	// null as equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Only identificador feeds the hash, so it stays consistent with equals but changes once an
	// identifier is assigned.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * The column length caps the serial at 34 characters.
     */
    @Column(name = "SERIAL_LOCAL_BI", length = 34)
    @DinamycReportMethods(name = "Serial Local BI")
    public String getSerialLocalBI() {
	return serialLocalBI;
    }

    public void setSerialLocalBI(String serialLocalBI) {
	this.serialLocalBI = serialLocalBI;
    }

    /**
     * The column length caps the control number at 20 characters.
     */
    @Column(name = "numero_controle", length = 20)
    @DinamycReportMethods(name = "Numero Controle")
    public String getNumeroControle() {
	return numeroControle;
    }

    public void setNumeroControle(String numeroControle) {
	this.numeroControle = numeroControle;
    }

    @Column(name = "inativo")
    @DinamycReportMethods(name = "Inativo")
    public Short getInativo() {
	return inativo;
    }

    public void setInativo(Short inativo) {
	this.inativo = inativo;
    }
}
