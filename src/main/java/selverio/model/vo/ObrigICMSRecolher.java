/*
 * Maps rows of obrig_icms_recolher, a lookup of a 3-character code and a description of up to 200
 * characters. The id is assigned by hand, since there is no generator. The class is exposed to
 * dynamic reports only. Equality compares ids, and toString shows the description.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "obrig_icms_recolher")
@DinamycReportClass(name = "Obrig. ICMS Recolher")
public class ObrigICMSRecolher implements Serializable {

    private Long identificador;
    private String codigo;
    private String descricao;    
        
    public ObrigICMSRecolher() {    	
    }

    /**
     * No generator is declared, so identificador has to be filled in before saving.
     */
    @Id
    @Column(name = "id_obrig_icms_recolher")
    @DinamycReportMethods(name = "Id. Obrig. ICMS Recolher")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(final Long identificador) {
        this.identificador = identificador;
    }    
    
    @DinamycReportMethods(name = "Codigo")
    @Column(name = "CODIGO", length = 3)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Allows up to 200 characters, more than the difal lookup's 150.
	 */
	@DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ObrigICMSRecolher)) {
            return false;
        }
        ObrigICMSRecolher o = (ObrigICMSRecolher) obj;
        if (o == null) {
            return false;
        } else {
            // Equal exactly when the ids match, as with 9 and 9. The receiver's id must be
            // non-null, since equals is invoked on it.
            return this.getIdentificador().equals(o.getIdentificador());
        }
    }

	@Override
	public int hashCode() {
		// Uses only the id, consistent with equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();			
	}    

    @Override
    public String toString() {
    	// Shows the description, or null while it is unset.
    	return this.descricao;
    }
}
